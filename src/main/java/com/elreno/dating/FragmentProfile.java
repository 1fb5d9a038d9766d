/*
 * Shows the signed-in user's profile: onCreateView inflates fragment_profile and fills the
 * picture, name and about text from the __PIC__, __USERNAME__ and __ABOUT__ preferences.
 */
package com.elreno.dating;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elreno.utils.PrefUtils;
import com.squareup.picasso.Picasso;

public class FragmentProfile extends Fragment
{
	View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		try {
			// Any exception from here on is caught below, and onCreateView then returns whatever
			// view holds, which is null if inflation itself failed.
			view = inflater.inflate(R.layout.fragment_profile, null);
			imageUser = (ImageView) view.findViewById(R.id.image_user);
			intrestUser = (TextView) view.findViewById(R.id.interest_user);
			aboutUser = (TextView) view.findViewById(R.id.about_user);
			Log.e("data on profile", PrefUtils.getFromPrefs(getActivity(), "__PIC__", "") + "name" + PrefUtils.getFromPrefs(getActivity(), "__USERNAME__", "") + "about User"
					+ PrefUtils.getFromPrefs(getActivity(), "__ABOUT__", ""));
			// The URL is not checked first, so an empty __PIC__ makes Picasso's load throw, and
			// the outer catch then skips the name and about text.
			Picasso.with(getActivity()).load(PrefUtils.getFromPrefs(getActivity(), "__PIC__", "").toString().trim()).placeholder(R.drawable.girl).error(R.drawable.girl).into(imageUser);
			String name = PrefUtils.getFromPrefs(getActivity(), "__USERNAME__", "");
			try {
				// The name goes into intrestUser, and the about text gets an "About :" prefix.
				intrestUser.setText(name);
				aboutUser.setText("About :" + PrefUtils.getFromPrefs(getActivity(), "__ABOUT__", ""));

			} catch (Exception e1) {
				e1.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();

		}
		return view;
	}

	ImageView imageUser;
	TextView intrestUser;
	TextView aboutUser;
	TextView nameuser;
}
