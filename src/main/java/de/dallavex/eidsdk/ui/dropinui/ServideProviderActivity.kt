/*
 * Shows the service provider screen: it sets the toolbar title and fills the validity text with a
 * date range. Tapping the btNextWithoutEid button acts like the back button and leaves the screen.
 */
package de.dallavex.eidsdk.ui.dropinui

import android.os.Bundle
import android.text.format.DateUtils
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton

import de.dallavex.eidsdk.R
import de.dallavex.eidsdk.ui.widgets.MToolbarView

import java.text.SimpleDateFormat

class ServideProviderActivity :AppCompatActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_service_provider);

            findViewById<AppCompatButton>(R.id.btNextWithoutEid).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    onBackPressed();
                }
            })

            findViewById<TextView>(R.id.tvValidity).text = getValidityDate()
            findViewById<MToolbarView>(R.id.toolbar).setTitle(R.string.itm_eid_service_provider_1)


        }
    /**
     * Formats the current time and the time 24 hours later as dd.MM.yyyy in the default time zone,
     * joined by " - ", so the text normally reads today's date followed by tomorrow's.
     */
    fun getValidityDate():String{
        val myFormat = SimpleDateFormat("dd.MM.yyyy");
       return StringBuffer().append(myFormat.format(System.currentTimeMillis())).append(" - ").append(myFormat.format(System.currentTimeMillis()+ DateUtils.DAY_IN_MILLIS)).toString()

    }

}
