/*
 * Lets the user pick a gender for a contact. Two buttons report the clicked view to the host
 * activity through OnGenderSelectedListener, and bindContact fills in the contact's name and id.
 */
package com.solmera.who.ui.friends;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solmera.who.R;
import com.solmera.who.model.Contact;

public class GenderSelectFragment extends Fragment implements View.OnClickListener {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity must implement OnGenderSelectedListener, or this cast throws
        // ClassCastException.
        listener = (OnGenderSelectedListener) getActivity();
    }

    View rootView;
    TextView nameText;
    TextView phoneText;
    Button beautyGirlButton;
    Button handsomeBoyButton;

    private OnGenderSelectedListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_friends_select_gender, container, false);
        nameText = (TextView) rootView.findViewById(R.id.txt_name);
        phoneText = (TextView) rootView.findViewById(R.id.txt_phoneNumber);
        beautyGirlButton = (Button) rootView.findViewById(R.id.btn_beauty_girl);
        handsomeBoyButton = (Button) rootView.findViewById(R.id.btn_handome_boy);
        beautyGirlButton.setOnClickListener(this);
        handsomeBoyButton.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // The receiver tells the choice apart by the button's id, btn_handome_boy or
        // btn_beauty_girl.
        listener.onGenderSelected(v);
    }

    /**
     * Only valid after onCreateView has run, since the text views are null until then.
     */
    public void bindContact(Contact contact) {
        nameText.setText(contact.getShowName());
        // Appending an empty string makes the id a String, so setText shows it as text and never
        // takes the int resource-id overload.
        phoneText.setText(contact.getUserId() + "");
    }

}
