/*
 * Lists the signed-in user's dates. onCreate starts ListingAsync, which shows a blocking progress
 * dialog and posts the stored user id as a multipart form in the background. On the UI thread it
 * then parses the JSON answer into Super_user_Getter rows and attaches a Super_user_adapter to the
 * ListView. The rows collect in list_NotDatas, which refreshAdapter can later replace.
 */
package com.elreno.dating;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.elreno.utils.PrefUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Datess extends Activity
{
	private ArrayList<Super_user_Getter> list_NotDatas = new ArrayList<Super_user_Getter>();
	private Super_user_adapter adapter1;

	private ListingAsync mListingAsync;

	private ListView list = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_datess);
		list = (ListView) findViewById(R.id.listView);

		mListingAsync = new ListingAsync();
		// doInBackground never reads this argument; the URL is fixed inside CallListingService.
		mListingAsync.execute(" ");

	}

	/**
	 * Relies on adapter1, which exists only after a load that read at least one row; until then it
	 * is null.
	 */
	public void refreshAdapter(ArrayList<Super_user_Getter> datas)
	{
		this.list_NotDatas = datas;
		adapter1.notifyDataSetChanged();
	}

	public class ListingAsync extends AsyncTask<String, Void, String>
	{
		ProgressDialog dialog;
		// stays empty when the request fails, so the answer's parse meets it as a JSONException
		private String response = "";

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			try {
				dialog = new ProgressDialog(Datess.this);
				dialog.setTitle("Please Wait..");
				dialog.setMessage("Loading Data...");
				dialog.setCancelable(false);
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(String... params)
		{

			response = CallListingService();

			return response;
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			if (dialog != null) {
				dialog.dismiss();
			}
			try {

				// The answer's response_string picks the branch: "No Results" shows a toast,
				// "Success!" reads the result array, and any other value does nothing.
				JSONObject respObj = new JSONObject(result);

				if (respObj != null) {

					String responseresult = respObj.getString("response_string");
					if (responseresult != null && !responseresult.equals("")) {
						if (responseresult.equals("No Results")) {
							Toast.makeText(getApplicationContext(), "There is no User!", Toast.LENGTH_SHORT).show();
						}
					}

					if (responseresult != null && !responseresult.equals("")) {
						if (responseresult.equals("Success!")) {

							
							JSONArray respObjuser = respObj.getJSONArray("result");
							final int length = respObjuser.length();
							if (respObjuser != null) {
								// A row missing id, username or activity throws out of the loop to
								// the catch below. Rows read before it stay in list_NotDatas, but
								// the adapter is never set, e.g. a bad third row leaves two rows
								// stored and an empty list on screen.
								try {
									for (int i = 0; i < length; i++) {

										final Super_user_Getter allUserList = new Super_user_Getter();

										JSONObject jsonObject = respObjuser.getJSONObject(i);

										final String id = jsonObject.getString("id");
										if (id != null) {
											allUserList.setId(id);
											System.out.println("ikram" + id);
										}
										final String username = jsonObject.getString("username");
										if (username != null) {
											allUserList.setUser_name(username);
										}
										final String activity = jsonObject.getString("activity");
										

										if (activity != null) {
											allUserList.setActivity(activity);
										}

										if (allUserList != null) {
											list_NotDatas.add(allUserList);
										}

									}

									// The adapter is built only when at least one row was read, so
									// "Success!" with an empty array leaves the ListView without
									// an adapter.
									if (list_NotDatas != null && list_NotDatas.size() > 0) {

										adapter1 = new Super_user_adapter(Datess.this, list_NotDatas);
										list.setAdapter(adapter1);

									}
								} catch (Exception e) {
									e.printStackTrace();

								}

							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		private String CallListingService()
		{
			try {
				HttpClientWritten client = new HttpClientWritten("http://api.dating-backend.example/dating/web-services/is_user_date_listing.php", Datess.this);
				
				// With no stored user id, the null default makes toString throw, and the Throwable
				// catch returns response unchanged.
				String serUserId = PrefUtils.getFromPrefs(Datess.this, "__USERID__", null).toString().trim();
				System.out.println("id is missing" + serUserId);

				// The multipart calls run in this order: open, add the one form part, finish, then
				// read the reply.
				client.connectForMultipart();
				client.addFormPart("user_id", serUserId);
				client.finishMultipart();
				response = client.getResponse();

				System.out.println("################################################################################ Response:" + response);
			} catch (Throwable t) {
				t.printStackTrace();
			}
			return response;

		}

	}

}
