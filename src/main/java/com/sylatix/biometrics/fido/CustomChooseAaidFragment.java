/*
 * Customises the FIDO authenticator chooser. It supplies its own layout, fills a list view with
 * one row per AAID match list taken from the superclass, and wires a cancel button to onFail. Each
 * row shows the first authenticator's icon and a title from getCustomTitle; when a list holds
 * several authenticators, their names are joined with a localised separator. Tapping a row passes
 * that match list to onAaidPicked. Strings are resolved through the IdCheckService context.
 */
package com.sylatix.biometrics.fido;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mirinix.hyprandroidcommon.fidoclient.model.AaidMatchList;
import com.mirinix.hyprandroidcommon.fidoclient.ui.chooseaaid.ChooseAaidFragment;
import com.mirinix.hyprandroidcommon.fidomodel.data.AuthenticatorInfo;
import com.mirinix.hyprandroidcommon.utils.HyprImageUtils;
import com.sylatix.biometrics.IdCheckService;
import com.sylatix.biometrics.R;

import java.util.List;

public class CustomChooseAaidFragment extends ChooseAaidFragment {


    @Override
    public int getFragmentLayout() {
        // This layout must contain the list view and cancel button IDs that onViewCreated looks
        // up.
        return R.layout.activity_choose_authenticator;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = (ListView) view.findViewById(R.id.list_view_authenticatorsets);
        // The match lists are read once, when the view is created, and the adapter keeps that list
        // reference.
        listView.setAdapter(new AuthenticatorListAdapter(getAaidMatchLists()));
        //handle cancel button
        Button cancelButton = (Button) view.findViewById(R.id.choose_authenticator_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling goes through the superclass's failure path.
                onFail();
            }
        });
    }

    /**
     * Maps four fixed AAID values, compared case-insensitively, to localised names; any other
     * value gets the default title. aaid must be non-null because equalsIgnoreCase is called on
     * it.
     */
    String getCustomTitle(String aaid) {
        if (aaid.equalsIgnoreCase("0045#0052")) {
            return getStringFromResources(R.string.fingerprint_authenticator_name);
        } else if (aaid.equalsIgnoreCase("0045#0032")) {
            return getStringFromResources(R.string.face_authenticator_name);
        } else if (aaid.equalsIgnoreCase("0045#0012")) {
            return getStringFromResources(R.string.passcode_authenticator_name);
        } else if (aaid.equalsIgnoreCase("0045#0033")) {
            return getStringFromResources(R.string.voice_authenticator_name);
        } else {
            return getStringFromResources(R.string.authenticator_name_default_title);
        }
    }

    class AuthenticatorListAdapter extends BaseAdapter {

        private List<AaidMatchList> aaidMatchLists;

        public AuthenticatorListAdapter(List<AaidMatchList> aaidMatchList) {
            aaidMatchLists = aaidMatchList;
        }

        @Override
        public int getCount() {
            return aaidMatchLists.size();
        }

        @Override
        public AaidMatchList getItem(int position) {
            return aaidMatchLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports ID 0, so rows are identified by position only.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                // A recycled row is reused, and its icon, text and click listener are overwritten
                // below.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_authenticator_set, null);
            }

            ImageView authenticatorIcon = (ImageView) convertView.findViewById(R.id.auth_icon);
            TextView authenticatorName = (TextView) convertView.findViewById(R.id.auth_name);

            final AaidMatchList aaidMatchList = getItem(position);
            List<AuthenticatorInfo> aaidAuthInfos = aaidMatchList.getAaidAuthInfos();

            if (aaidAuthInfos.size() == 1) {
                AuthenticatorInfo authenticatorInfo = aaidMatchList.getAaidAuthInfos().get(0);
                authenticatorIcon.setImageBitmap(HyprImageUtils.convertStringToBitmap(authenticatorInfo.getIcon()));
                authenticatorName.setText(getCustomTitle(authenticatorInfo.getAaid()));

            } else if (aaidAuthInfos.size() > 1) {

                // A multi-authenticator row shows only the first authenticator's icon.
                authenticatorIcon.setImageBitmap(HyprImageUtils.convertStringToBitmap(aaidAuthInfos.get(0).getIcon()));
                // The text is cleared first so the loop's isEmpty test treats the first name as
                // the start. Example: AAIDs 0045#0052 then 0045#0032 produce "<fingerprint name>
                // <separator> <face name>".
                authenticatorName.setText("");

                for (AuthenticatorInfo authenticatorInfo : aaidAuthInfos) {
                    if (authenticatorName.getText().toString().isEmpty()) {
                        authenticatorName.setText(getCustomTitle(authenticatorInfo.getAaid()));
                    } else {

                        authenticatorName.setText(
                                authenticatorName.getText()
                                        + " " + getStringFromResources(R.string.authenticator_name_separator)
                                        + " " + getCustomTitle(authenticatorInfo.getAaid()));

                    }
                }
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The final match list captured for this position is what the click reports,
                    // even after the view is recycled for another row.
                    onAaidPicked(aaidMatchList);
                }
            });
            return convertView;
        }
    }

    String getStringFromResources(int id) {
        // Strings come from the IdCheckService context rather than from the fragment's own
        // resources.
        return IdCheckService.getContext().getString(id);
    }
}
