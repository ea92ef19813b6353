/*
 * Gives Gson the full List<SaveBean> type so it can parse the saved-article JSON.
 */
package com.fenleno.esystudy.fragments

import com.google.gson.reflect.TypeToken
import com.fenleno.esystudy.beans.SaveBean

class SaveListTypeToken : TypeToken<List<SaveBean>>()
