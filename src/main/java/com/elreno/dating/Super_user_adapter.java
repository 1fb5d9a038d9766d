/*
 * Binds a list of Super_user_Getter entries to content_user_listing rows showing a user name, an
 * activity and accept/reject images. Tapping accept puts that row's id in the static field id and
 * runs ConfirmAsync. ConfirmAsync shows a progress dialog and posts date_id and user_id to
 * is_confirm.php off the UI thread. On a "Success." answer it adds id to acceptedIds and redraws,
 * which hides that row's buttons. id is written by the tap and read both by the background post
 * and by onPostExecute, so it must hold the same value from a tap until that request's answer is
 * handled.
 */
package com.elreno.dating;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.elreno.utils.PrefUtils;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class Super_user_adapter extends BaseAdapter {

    private Context mContext;
    /**
     * The caller's list is kept by reference, and getCount reads its size each time, so changes to
     * that list appear after notifyDataSetChanged.
     */
    private ArrayList<Super_user_Getter> notificationDatas = null;
    private LayoutInflater mInflater;
    private Super_user_Getter userobj = null;
    private AQuery aQuery = null;
    ViewHolder holder = null;
    static int cont = 0;
    static int conter = 0;
    /**
     * Static, so every adapter instance shares this one value; only the most recent tap is held.
     */
    static String id;
    // the dates accepted here, whose rows no longer show their buttons
    private HashSet<String> acceptedIds = new HashSet<String>();
    public Super_user_adapter(Datess mcontext,
                              ArrayList<Super_user_Getter> list_notDatas) {
        notificationDatas = list_notDatas;
        mInflater = (LayoutInflater) mcontext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = mcontext;

    }

    public void refreshAdapter(ArrayList<Super_user_Getter> datas) {
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return notificationDatas.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the position boxed as an Integer, not the list element, so callers get back the
     * index they passed.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.content_user_listing,
                    null);
            holder = new ViewHolder();
            holder.tv_user_name = (TextView) convertView.findViewById(R.id.uname);
            holder.tv_activity = (TextView) convertView.findViewById(R.id.datename);

            holder.acpt = (ImageView) convertView.findViewById(R.id.acpted);
            holder.dlt = (ImageView) convertView.findViewById(R.id.rejected);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();

        }

        // Positions go into tags rather than being captured, so a click reads the row the view
        // shows at click time.
        holder.tv_user_name.setTag(Integer.valueOf(position));

        holder.acpt.setTag(Integer.valueOf(position));
        holder.dlt.setTag(Integer.valueOf(position));
        userobj = notificationDatas.get(position);
        // Both states are set explicitly. For example, a row reused from an accepted id would
        // otherwise keep its buttons INVISIBLE for an id that was never accepted.
        int buttons = acceptedIds.contains(userobj.getId()) ? View.INVISIBLE : View.VISIBLE;
        holder.acpt.setVisibility(buttons);
        holder.dlt.setVisibility(buttons);


        final Super_user_Getter notificationData = notificationDatas
                .get(position);

        // A null name or activity leaves the text the recycled row last showed.
        if (notificationData != null) {

            String userName = notificationData.getUser_name();
            String activity = notificationData.getActivity();
            if (userName != null) {
                holder.tv_user_name.setText(userName);
            }
            if (activity != null) {
                holder.tv_activity.setText(activity);
            }

        }

        holder.acpt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tag is read at click time, so after recycling the click still maps to the
                // row currently bound to this view.
                int pos = (Integer) v.getTag();
                Super_user_Getter notificationData = notificationDatas.get(pos);
                if (notificationData != null) {
                    id = notificationData.getId();
                    mConfirmAsync = new ConfirmAsync();

                    mConfirmAsync.execute(" ");
                }

            }
        });


        return convertView;

    }

    static class ViewHolder {
        TextView tv_user_name;
        TextView tv_activity;
        ImageView acpt;
        ImageView dlt;
        TextView edit;
        TextView delete;
        TextView album;
        TextView tv_chat1;
        TextView tv_chat2;
        TextView tv_chat3;
    }

    private ConfirmAsync mConfirmAsync;

    public class ConfirmAsync extends AsyncTask<String, Void, String> {
        // stays empty when the request fails, so the answer's parse meets it as a JSONException
        private String response = "";
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A failure to build or show the dialog is only logged, and onPostExecute checks
            // dialog for null before dismissing it.
            try {

                dialog = new ProgressDialog(mContext);
                dialog.setTitle("Please Wait..");
                dialog.setMessage("Loading Data...");
                dialog.setCancelable(false);
                dialog.show();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // The request runs here on a background thread, and its result is handed to
            // onPostExecute on the UI thread.
            response = CallConfirmService();
            return response;
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);

            if (dialog != null) {
                dialog.dismiss();
            }


            JSONObject respObj;
            try {
                // An empty or non-JSON result throws JSONException, caught below, so a failed
                // request changes nothing and shows no message.
                respObj = new JSONObject(result);
                if (respObj != null) {
                    // getString throws JSONException when "response_string" is missing, which
                    // skips both checks below.
                    String responseresult = respObj.getString("response_string");

                    {

                        if (responseresult != null
                                && !responseresult.equals("")
                                && responseresult.equals("No record found.")) {
                            Toast.makeText(mContext,
                                    "There is No Date for You !", Toast.LENGTH_SHORT).show();

                        }
                    }
                    if (responseresult != null
                            && !responseresult.equals("")
                            && responseresult.equals("Success.")) {
                        // Redrawing reruns getView, and the contains check there hides accept and
                        // reject for every row with this id.
                        acceptedIds.add(id);
                        notifyDataSetChanged();
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


        private String CallConfirmService() {


            final String urlAppend = "is_confirm.php";
            final String BASE_URL = "http://backend.example/dating/web-services/";
            final String url = BASE_URL + urlAppend;
            try {

                // The client calls go in order: open the multipart connection, add the form parts,
                // finish, and only then read the response.
                HttpClientWritten client = new HttpClientWritten(url, mContext);


                // With no stored user id, trim throws NullPointerException. The catch below takes
                // it, and the method returns response unchanged, empty on a first call.
                String serviceUserId = PrefUtils.getFromPrefs(mContext,
                        "__USERID__", null).trim();


                client.connectForMultipart();


                System.out.println("evt id   " + id);
                client.addFormPart("date_id", id);


                client.addFormPart("user_id", serviceUserId);
                // calling url
                client.finishMultipart();
                response = client.getResponse();
                System.out
                        .println("################################################################################ Response:"
                                + response);


            } catch (Throwable t) {
                t.printStackTrace();
            }

            return response;
        }
    }
}
