/*
 * Shows the profile-type screen: it inflates fragment_my_type, makes itself the click listener of
 * eight rows from height to photo, and returns the view wrapped by createContentLayout. Clicks are
 * routed by view id in onClick.
 */
package com.solmera.who.ui.friends;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.solmera.who.R;
import com.solmera.who.base.PartFragment;

public class MyTypeFragment extends PartFragment implements OnClickListener {

	View rootView;

	private ViewGroup heightLayout;
	private ViewGroup weightLayout;
	private ViewGroup ageLayout;
	private ViewGroup constellationLayout;
	private ViewGroup cityLayout;
	private ViewGroup incomeLayout;
	private ViewGroup ifBuyCarLayout;
	private ViewGroup photoLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With attachToRoot false, adding the view is left to the fragment system; container only
		// supplies layout parameters.
		rootView = inflater.inflate(R.layout.fragment_my_type, container, false);
		heightLayout = (ViewGroup) rootView.findViewById(R.id.vg_height);
		heightLayout.setOnClickListener(this);

		weightLayout = (ViewGroup) rootView.findViewById(R.id.vg_weight);
		weightLayout.setOnClickListener(this);

		ageLayout = (ViewGroup) rootView.findViewById(R.id.vg_age);
		ageLayout.setOnClickListener(this);

		constellationLayout = (ViewGroup) rootView
				.findViewById(R.id.vg_constellation);
		constellationLayout.setOnClickListener(this);

		cityLayout = (ViewGroup) rootView.findViewById(R.id.vg_city);
		cityLayout.setOnClickListener(this);

		incomeLayout = (ViewGroup) rootView.findViewById(R.id.vg_income);
		incomeLayout.setOnClickListener(this);

		ifBuyCarLayout = (ViewGroup) rootView.findViewById(R.id.vg_if_buy_car);
		ifBuyCarLayout.setOnClickListener(this);

		photoLayout = (ViewGroup) rootView.findViewById(R.id.vg_photo);
		photoLayout.setOnClickListener(this);

		return createContentLayout(container.getContext(), rootView);
	}

	@Override
	public void onClick(View v) {
		// Every listed case only breaks, so a click on any row changes no state and starts
		// nothing; an id not listed passes through the switch with no default branch.
		switch (v.getId()) {

		case R.id.vg_height:
			break;
		case R.id.vg_weight:
			break;
		case R.id.vg_age:
			break;
		case R.id.vg_constellation:
			break;
		case R.id.vg_city:
			break;
		case R.id.vg_income:
			break;
		case R.id.vg_if_buy_car:
			break;
		case R.id.vg_photo:
			break;
		}
	}

}
