/*
 * Inflates the service provider screen, binds a back button and a validity label, and fills the
 * label with a range from today to tomorrow. onCreateView runs initViews first, because the click
 * listener and label text use the fields it assigns.
 */
package de.dallavex.eidsdk.ui;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import de.dallavex.eidsdk.R;
import de.dallavex.eidsdk.ui.main.base.BaseFragment;

import java.text.SimpleDateFormat;

public class ServiceProviderFragment extends BaseFragment
{


    private AppCompatButton btnBack;
    private TextView        tvValidity;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
    	View view = inflater.inflate(R.layout.default_screen_service_provider,
                container, false);
    	
    	initViews(view);
    	initClickListeners();

    	tvValidity.setText(getValidityDate());
    	
    	return view;
    }

	private void initClickListeners() {
		// The host activity must be a NavigationActivity, or the cast fails when the button is
		// tapped.
		btnBack.setOnClickListener(v -> {
                ((NavigationActivity)getActivity()).onBackPressed();
            });
	}

	private void initViews(View view) {
		btnBack = view.findViewById(R.id.btNextWithoutEid);
		tvValidity = view.findViewById(R.id.tvValidity);
	}
	
	 // Validity range from today until one day (86400000 ms) later.
	 public String getValidityDate() {
		 SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
		 // The clock is read twice, so the second date is one day after the moment of that second
		 // read. The result has the form "dd.MM.yyyy - dd.MM.yyyy" in the default time zone.
		 return new StringBuffer().append(sdf.format(System.currentTimeMillis())).append(" - ").append(sdf.format(System.currentTimeMillis()+DateUtils.DAY_IN_MILLIS)).toString();
	 }

}
