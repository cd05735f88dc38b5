/*
 * Shows which data fields a service asks for from the ID card and lets the user go on, go back or
 * open help. onCreateView inflates the layout and sets the title through the callback. It fills
 * the purpose and extra message from SdkManager, hides empty headers and builds one bulleted line
 * per known access right. The Next area hands control back to the callback's acceptAccessRights,
 * which shows the card reading screen.
 */
package de.dallavex.eidsdk.ui.identsdkui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment

import de.dallavex.eidsdk.R
import de.dallavex.eidsdk.managers.SdkManager

/**
 * Both the callback and the list of access right keys come in through the constructor, not through
 * arguments.
 */
class AccessRightsFragment(private var callback: InsertCardFragment.IInsertCardFragmentCallback, var accessRights: List<String>) : Fragment() {

    /**
     * Text built by doAccessRightsTranslation. onCreateView resets it so that a recreated view
     * does not list each right twice.
     */
    private var accessRightsStr: String =""
    /**
     * Label of the last recognised key. An unknown key leaves it unchanged, and nothing is
     * appended for that key.
     */
    var translatedStr =""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val rootview = inflater.inflate(R.layout.fragment_access_rights, container, false)

        //title to the action bar.
        val title = getString(R.string.itm_eid_identification)
        callback.changeActionBarTitle(title)
        applyTextConfig(rootview)

        rootview.findViewById<RelativeLayout>(R.id.l_next).setOnClickListener {
            callback.acceptAccessRights()
        }

        rootview.findViewById<AppCompatButton>(R.id.btBack).setOnClickListener {
            activity?.onBackPressed()
        }

        //help text
        rootview.findViewById<AppCompatImageView>(R.id.iv_help).setOnClickListener {
            callback.showHelpInfo()
        }

        accessRightsStr = ""
        // Keys are handled in list order and unknown ones are dropped. For example, GivenNames,
        // Foo, Address gives two lines, each made of a newline, the bullet string and the label,
        // so the text starts with a newline.
        for (accessrights in accessRights) {
            doAccessRightsTranslation(accessrights)
        }

        val tvAccessRights = rootview.findViewById<TextView>(R.id.tvAccesRightsList)
        tvAccessRights.setText(accessRightsStr)
        return rootview
    }


    private fun doAccessRightsTranslation(accessRightsValue: String)
    {


       // Maps each known key to its string resource; context!! throws if the fragment is no longer
       // attached.
       when(accessRightsValue)
       {
           "FamilyName" -> { translatedStr = context!!.getString(R.string.itm_eid_family_name)  }
           "Pseudonym" -> {  translatedStr = context!!.getString(R.string.itm_eid_pseudonym) }
           "DocumentType" -> {translatedStr = context!!.getString(R.string.itm_eid_document_type) }
           "DoctoralDegree"-> { translatedStr = context!!.getString(R.string.itm_eid_doctoral_degree)}
           "GivenNames"-> { translatedStr = context!!.getString(R.string.itm_eid_given_names)}
           "ArtisticName" -> { translatedStr = context!!.getString(R.string.itm_eid_artistic_name)}
           "Address" -> { translatedStr = context!!.getString(R.string.itm_eid_address)}
           "PlaceOfBirth" -> { translatedStr = context!!.getString(R.string.itm_eid_place_of_birth)}
           "BirthName" -> { translatedStr = context!!.getString(R.string.itm_eid_birth_name)}
           "DateOfBirth" -> { translatedStr = context!!.getString(R.string.itm_eid_date_of_birth)}
           "IssuingCountry" -> { translatedStr = context!!.getString(R.string.itm_eid_issuing_country)}
           "Nationality" -> { translatedStr = context!!.getString(R.string.itm_eid_nationality)}
           "ValidUntil" -> { translatedStr = context!!.getString(R.string.itm_eid_valid_until)}

           else ->{
               // Returning here skips the append below, so unrecognised keys never show up in the
               // list.
               return
           }
       }

        accessRightsStr += "\n" + getString(R.string.itm_eid_access_right_starting_bullet_point) + translatedStr

    }

    /**
     * Texts from SdkManager replace layout texts only when they are set. Headers whose layout text
     * is empty are removed with GONE, and the additional message is shown only when one exists.
     */
    private fun applyTextConfig(rootView: View) {

        val manager = SdkManager.getInstance()
        if (!(manager.purpose.isNullOrEmpty())) {
            rootView.findViewById<TextView>(R.id.tvPurposeMsg).setText(manager.purpose)
        }

        if (rootView.findViewById<TextView>(R.id.tv_name_1).text.isNullOrEmpty()) {
            rootView.findViewById<TextView>(R.id.tv_name_1).visibility = View.GONE
        }
        if (rootView.findViewById<TextView>(R.id.tvPurposeHeader).text.isNullOrEmpty()) {
            rootView.findViewById<TextView>(R.id.tvPurposeHeader).visibility = View.GONE
        }
        if (rootView.findViewById<TextView>(R.id.tvAccessRightsHeader).text.isNullOrEmpty()) {
            rootView.findViewById<TextView>(R.id.tvAccessRightsHeader).visibility = View.GONE
        }
        if (!(manager.additionalAccessRightMsg.isNullOrEmpty())) {
            rootView.findViewById<TextView>(R.id.tvAdditionalMsg).setText(manager.additionalAccessRightMsg)
            rootView.findViewById<TextView>(R.id.tvAdditionalMsg).visibility = View.VISIBLE
        }
    }

}
