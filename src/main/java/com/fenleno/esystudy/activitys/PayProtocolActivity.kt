/*
 * Shows the act_pay_protocol_layout screen, with no Api and no data loading. It only hands its top
 * bar to BaseActivity, and startActivity opens it with a plain Intent that carries no extras.
 */
package com.fenleno.esystudy.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.fenleno.esystudy.R
import com.fenleno.esystudy.net.Api

class PayProtocolActivity : BaseActivity(){
    override fun getTitleView(): View {
        return findViewById<ConstraintLayout>(R.id.topConstraintLayout)
    }

    companion object{
        fun startActivity(context: Context) {
            context.startActivity(Intent(context,PayProtocolActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.act_pay_protocol_layout
    }

    override fun onApiCreate(): Api? {
        return null
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {

    }

}
