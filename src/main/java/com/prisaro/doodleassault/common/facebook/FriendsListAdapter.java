/*
 * Shows each Friend as one list row, inflated from friends_listitem, with only the friend's name
 * set. Rows handed back by the list are reused rather than inflated again.
 */
package com.prisaro.doodleassault.common.facebook;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.prisaro.doodleassault.R;

import java.util.ArrayList;

public class FriendsListAdapter extends ArrayAdapter<Friend> {
	
    public ArrayList<Friend> friends;
    Context mContext;
    Resources res;

    public FriendsListAdapter(Context context, int textViewResourceId, ArrayList<Friend> friends) {
            super(context, textViewResourceId, friends);
            this.friends = friends;
            mContext = context;
            res = mContext.getResources();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if(v == null) {
                    LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.friends_listitem, null);
            }
            Friend f = friends.get(position);
            // A null entry leaves the row's text untouched, so a reused row would still show the
            // name of the friend it last held.
            if (f != null) {
                TextView fn = (TextView) v.findViewById(R.id.friend_name);
                fn.setText(f.getName());
            }
            return v;
    }

}
