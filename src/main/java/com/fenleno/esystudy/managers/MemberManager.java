/*
 * Loads the stored member as JSON through SPUtil under MEMBER and MEMBER_KEY and parses it with
 * Gson. It returns an empty Member when nothing is stored or parsing throws, so callers never get
 * null.
 */
package com.fenleno.esystudy.managers;

import android.content.Context;

import com.google.gson.Gson;
import com.fenleno.esystudy.beans.Member;
import com.xinhongdian.lib_base.utils.SPUtil;

public class MemberManager {

    public static Member getMember(Context context) {
        try {
            String member = SPUtil.getString(context, "MEMBER", "MEMBER_KEY");
            Member bean = new Gson().fromJson(member, Member.class);
            if (bean != null) {
                return bean;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new Member();
        }
        return new Member();
    }
}
