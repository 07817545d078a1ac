/*
 * Captures the TabData type so Gson knows what to build.
 */
package app.repository

import com.google.gson.reflect.TypeToken
import com.branevan.page17_tab3.model.TabData

class TabDataTypeToken : TypeToken<TabData>()
