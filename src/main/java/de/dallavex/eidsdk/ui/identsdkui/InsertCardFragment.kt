/*
 * Shows the insert-card screen and rewrites its text, action bar title and button visibility each
 * time the supplied LiveData emits. Button taps go back to the host through the callback
 * interface. Each emission picks one of three layouts: the extended description when the state
 * asks for it, the readout text when the shared scanning flag is set, and otherwise the first-scan
 * technical check.
 */
package de.dallavex.eidsdk.ui.identsdkui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import de.dallavex.eidsdk.R
import de.dallavex.eidsdk.ui.dropinui.InsertCardFragmentViewState

class InsertCardFragment(
    private var callback: IInsertCardFragmentCallback,
    var viewState: LiveData<InsertCardFragmentViewState>
) : Fragment() {

    interface IInsertCardFragmentCallback {
        fun startScanClicked()
        fun showHelpInfo()
        fun acceptAccessRights()
        fun changeActionBarTitle(title: String)
    }

    companion object{
        /**
         * This companion flag is shared by every instance and is only read in this file, so it
         * must already be true when a state is emitted for the readout layout to be chosen.
         */
        var isScanningStarted : Boolean = false
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_insert_card, container, false)
        // The observer is bound to viewLifecycleOwner, and LiveData delivers only once that owner
        // is started, after onCreateView has returned the view, so requireView() has a view to
        // return.
        viewState.observe(viewLifecycleOwner, {
            // This reads viewState.value rather than the emitted argument, and a null value leaves
            // the screen unchanged. showExtendedDescription is checked before isScanningStarted,
            // so it wins when both are true.
            viewState.value?.let { state ->
                if (state.showExtendedDescription) {
                    requireView().findViewById<TextView>(R.id.tv_content).setText(R.string.itm_eid_please_hold_your_device_extended)
                    requireView().findViewById<Button>(R.id.buttonContinue)
                        .apply { visibility = View.VISIBLE }
                    requireView().findViewById<Button>(R.id.nextWithoutEid)
                        .apply { visibility = View.VISIBLE }
                } else if(isScanningStarted) {
                    callback.changeActionBarTitle(getString(R.string.itm_eid_readout_process))
                    requireView().findViewById<TextView>(R.id.tv_content).setText(R.string.itm_eid_please_hold_your_device)
                    requireView().findViewById<Button>(R.id.buttonContinue)
                        .apply { visibility = View.GONE }
                    requireView().findViewById<Button>(R.id.nextWithoutEid)
                        .apply { visibility = View.GONE }
                }else{
                    callback.changeActionBarTitle(getString(R.string.itm_eid_technical_check))
                    requireView().findViewById<TextView>(R.id.tv_content).setText(R.string.itm_eid_first_scan)
                    requireView().findViewById<Button>(R.id.buttonContinue)
                        .apply { visibility = View.VISIBLE }
                    requireView().findViewById<Button>(R.id.nextWithoutEid)
                        .apply { visibility = View.VISIBLE }
                }
            }
        })

        // The title is reset before the tap is forwarded, and nothing here changes
        // isScanningStarted.
        view.findViewById<Button>(R.id.buttonContinue).setOnClickListener {
            callback.changeActionBarTitle(getString(R.string.itm_eid_technical_check))
            callback.startScanClicked()
        }

        view.findViewById<Button>(R.id.nextWithoutEid).setOnClickListener {
            // The exit is delegated to the host activity's back handling; with no attached
            // activity the tap does nothing.
            activity?.onBackPressed()
        }

        return view
    }

}
