/*
 * Shows nearby users one at a time in a swipe-style feed, backed by the list `userss` and the
 * cursor `i` that all the tasks share on the main thread. On creation `HttpAsyncTask` fetches the
 * list plus a notification count, then shows the first user and advances `i`. The next button runs
 * `HttpAsyncNext`, and the "I`m in" button runs `HttpAsyncImIN`. Each waits a second behind an
 * overlay, then shows `userss.get(i)` and advances `i` the same way. `HttpAsyncTaskdelete` sends a
 * delete request for the user on screen and leaves the display unchanged. Because a user counts as
 * shown only after `i` moves past it, the click handlers read `i - 1` and do nothing while `i` is
 * 0.
 */
package com.elreno.dating;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elreno.beans.User;
import com.elreno.utils.JSONParser;
import com.elreno.utils.PrefUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the view references, the fetched user list and the display cursor, which the inner
 * AsyncTasks read and change from their main-thread callbacks.
 */
public class FeedActivityNew extends Activity {
    TextView userName;
    TextView friends;
    TextView aboutUser;
    TextView place;
    TextView findingLoaderText;
    TextView daysRemain;
    TextView activity;
    Button like;
    Button next;
    /**
     * Replaced wholesale by `HttpAsyncTask.doInBackground` once a "result" array is parsed, so
     * handlers must not keep references to an older list.
     */
    public ArrayList<User> userss = new ArrayList<User>();
    // index of the next user to show; the user on screen is at i - 1
    int i = 0;

    JSONParser jParser = new JSONParser();
    /**
     * Scratch reference reused for each parsed user; after a fetch it points at the last one
     * added.
     */
    User person;
    /**
     * Written by `HttpAsyncTask` with the feed request link, which is also logged.
     */
    String URL;
    public ImageView iv, ivLike, ivNext;
    ImageView loadRound;
    ImageView loaderImageGirl;
    LinearLayout loader_lay;
    LinearLayout feedWithFriends;

    ProgressDialog mProgressDialog;
    /**
     * Looked up by the same id as `like`, so both fields refer to one button.
     */
    Button antena_bttn;
    int notificationCount;
    /**
     * Holds the date id of the last user parsed in a fetch, not the one on screen.
     */
    String dateId;
    public static final String ACTION_IMAGE_CAPTURE =
            "android.media.action.IMAGE_CAPTURE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_feed_page);
        iv = (ImageView) findViewById(R.id.image_profile);
        loaderImageGirl = (ImageView) findViewById(R.id.iv_loader_girl);
        loadRound = (ImageView) findViewById(R.id.iv_loader_girll);
        findingLoaderText = (TextView) findViewById(R.id.tv_finding);
        findingLoaderText.setText("Posting Your dates...");
        ivLike = (ImageView) findViewById(R.id.image_like);
        ivNext = (ImageView) findViewById(R.id.image_next);
        antena_bttn = (Button) findViewById(R.id.antena_bttn);


        // Picture link of the signed-in user, read from preferences and shown in the loader while
        // the feed loads.
        String url = PrefUtils.getFromPrefs(FeedActivityNew.this,
                "__PIC__", null);

        // The girl drawable covers both the loading period and a failed image load.
        Picasso.with(this).load(url.trim()).
                placeholder(R.drawable.girl).
                error(R.drawable.girl).into(loaderImageGirl);
        userName = (TextView) findViewById(R.id.user_name);
        aboutUser = (TextView) findViewById(R.id.about_user);
        activity = (TextView) findViewById(R.id.activity_);
        place = (TextView) findViewById(R.id.place_feed_page);
        friends = (TextView) findViewById(R.id.friends_feed_page);
        daysRemain = (TextView) findViewById(R.id.days_remain);
        feedWithFriends = (LinearLayout) findViewById(R.id.with_friends_linear);
        loader_lay = (LinearLayout) findViewById(R.id.loader_layout);
        // The fetch starts before `like` and `next` are looked up. This is safe because
        // `onPostExecute` is posted to the main thread and cannot run until `onCreate` has
        // returned.
        new HttpAsyncTask().execute("");
        // Same id as `antena_bttn`, so the listener set on `antena_bttn` below stays only until
        // `onPostExecute` installs its Delete or "I`m in" listener on this button.
        like = (Button) findViewById(R.id.antena_bttn);
        next = (Button) findViewById(R.id.next_bttn);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every click starts a new task, and rapid clicks queue several, each of which
                // advances `i` by one when it finishes.
                new HttpAsyncNext().execute("");
            }
        });

        // Until the first fetch completes, this listener stores the shown user's id, username,
        // image and first name under the current-user preference keys, then opens CreateDate.
        antena_bttn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // `i` equal to 0 means no user has been shown yet, so `i - 1` would be -1 and the
                // `get` call would throw.
                if (i == 0) {
                    return;
                }
                Log.e("antena", userss.get(i - 1).getUsername());
                PrefUtils.saveToPrefs(FeedActivityNew.this,
                        "__CURRENT_USERID_", userss.get(i - 1).getId());
                PrefUtils.saveToPrefs(FeedActivityNew.this,
                        "__CURRENT_USERNAME_", userss.get(i - 1).getUsername());
                PrefUtils.saveToPrefs(FeedActivityNew.this,
                        "__CURRENT_USERIMAGE_", userss.get(i - 1).getImage());
                PrefUtils.saveToPrefs(FeedActivityNew.this,
                        "__CURRENT_FIRST_USERNAME_", userss.get(i - 1).getFirst_name());
                Intent intent = new Intent(FeedActivityNew.this, CreateDate.class);
                startActivity(intent);
            }
        });
        // Opens the full profile of the user on screen, passing each field as an extra.
        userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (i == 0) {
                    return;
                }
                Intent intent = new Intent(FeedActivityNew.this, ProfileView.class);
                // A username "sam" with age "24" gives "sam (24)", the same format used on the
                // feed card.
                intent.putExtra("person_name", userss.get(i - 1).getUsername() + " (" + userss.get(i - 1).getAge() + ")");
                intent.putExtra("date_id", userss.get(i - 1).getDateId());
                intent.putExtra("person_id", userss.get(i - 1).getId());
                Log.e("id is ", userss.get(i - 1).getId() + "");
                intent.putExtra("person_about", userss.get(i - 1).getAbout_user());
                intent.putExtra("person_days_remain", userss.get(i - 1).getDays_remain() + " ");
                // Location "Springfield" and distance "3.2" give "Springfield\n3.2 miles".
                intent.putExtra("person_place", userss.get(i - 1).getLocation() + "\n" + userss.get(i - 1).getDistance() + " miles");
                intent.putExtra("interest", userss.get(i - 1).getInterest());
                intent.putExtra("person_friends", userss.get(i - 1).getFriends());
                intent.putExtra("person_image", userss.get(i - 1).getImage().toString().trim());
                startActivity(intent);
            }
        });


        // Only whether a token exists is logged, never its value. The default here is the text
        // "null" rather than a null reference.
        try {
            String token = PrefUtils.getFromPrefs(FeedActivityNew.this,
                    "__FBTOKEN__", "null");
            Log.e("token is ", token != null ? "present" : "missing");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the nearby-user list and notification count in the background, then renders the first
     * user and sets the action button to match it.
     */
    private class HttpAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            // Shows the loader panel and its spinning image for the duration of the fetch.
            // `onPostExecute` stops the spinner and hides the panel again.
            if (loader_lay.getVisibility() == View.GONE) {
                loader_lay.setVisibility(View.VISIBLE);
            }
            Animation slideup = AnimationUtils.loadAnimation(FeedActivityNew.this,
                    R.anim.centre_rotate);
            loadRound.startAnimation(slideup);
            // Paired with `MainActivity.makeVisibility()` in `onPostExecute`, so these two calls
            // always bracket the fetch.
            MainActivity.makeVisibilityGone();
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... urls) {
            JSONArray data;
            int noti = 0;
            // The request carries the stored user id, trimmed.
            URL = "http://api.server.example/dating/web-services/near_by_user.php?user_id="
                    + PrefUtils.getFromPrefs(FeedActivityNew.this,
                    "__USERID__", null).toString().trim();
            Log.e("urll is ", URL);
            JSONObject json = jParser.getJSONFromUrl(URL);
            try {
                // If "result" is missing, the exception is thrown before the list is replaced, so
                // the previous `userss` stays. If a later entry lacks a key, the users parsed
                // before it are kept and the rest are dropped.
                data = json.getJSONArray("result");
                userss = new ArrayList<User>();
                // This loop's `i` is a local that shadows the field, so parsing never moves the
                // display cursor.
                for (int i = 0; i < data.length(); i++) {
                    JSONObject jperson = data.getJSONObject(i);
                    Log.e("dataa", "" + jperson.getString("username"));
                    person = new User();
                    person.setUsername(jperson.getString("username"));
                    person.setAge(jperson.getString("age"));
                    person.setImage(jperson.getString("image"));
                    person.setLocation(jperson.getString("place"));
                    person.setActivity(jperson.getString("activity"));
                    person.setInterest(jperson.getString("interest"));
                    person.setAbout_user(jperson.getString("about_me"));
                    person.setFriends(jperson.getString("friends"));
                    person.setDistance(jperson.getString("distance"));
                    // A `days_remain` of "3" and a `days_remain_text` of "days left" are stored as
                    // "3\ndays left", which shows as two lines.
                    person.setDays_remain(jperson.getString("days_remain") + "\n" + jperson.getString("days_remain_text"));
                    person.setId(jperson.getString("id"));
                    dateId = jperson.getString("date_id").toString().trim();
                    person.setDateId(dateId);
                    // The first name is filled from the username key, so both fields hold the same
                    // text.
                    String firstName = jperson.getString("username");
                    person.setFirst_name(firstName);
                    userss.add(person);
                    Log.e("size usercs", userss.size() + "   " + jperson.getString("distance"));
                }
            } catch (JSONException e) {

            }
            try {
                // Only the last entry's "noti" value is kept. For example, entries 2 then 5 give
                // 5. If the array is missing or empty, the count stays 0.
                data = json.getJSONArray("noti");
                Log.e("not res", "" + data.toString());
                for (int i = 0; i < data.length(); i++) {
                    JSONObject jperson = data.getJSONObject(i);
                    Log.e("dataa noti", "" + jperson.getString("noti"));
                    noti = jperson.getInt("noti");
                }
            } catch (JSONException e) {

            }
            // Written on the worker thread and read in `onPostExecute`. AsyncTask makes the write
            // visible there.
            notificationCount = noti;
            Log.e("notification count", "" + notificationCount);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Clears the rotation started in `onPreExecute`.
            loadRound.setAnimation(null);
            MainActivity.updateText(String.valueOf(notificationCount));
            if (loader_lay.getVisibility() == View.VISIBLE) {
                loader_lay.setVisibility(View.GONE);

            }
            MainActivity.makeVisibility();
            // With an empty list, `i` stays 0. The card keeps its layout defaults, and the `i ==
            // 0` guards keep the name and button handlers inert.
            if (i >= userss.size()) {
                return;
            }
            // When the first user's id matches the stored id, the listing is the signed-in user's
            // own, so the button becomes Delete. Otherwise it becomes "I`m in".
            if (PrefUtils.getFromPrefs(FeedActivityNew.this,
                    "__USERID__", null).toString().trim().
                    equals(userss.get(i).getId().trim())) {
                like.setText("Delete");
                like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new HttpAsyncTaskdelete().execute("");
                    }
                });
            } else {
                like.setText("I`m in");
                like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new HttpAsyncImIN().execute("");
                    }
                });
            }
            Log.e("user count for first ", i + "");
            userName.setText(userss.get(i).getUsername() + " (" + userss.get(i).getAge() + ")");
            aboutUser.setText(userss.get(i).getAbout_user());
            daysRemain.setText(userss.get(i).getDays_remain());

            place.setText(userss.get(i).getLocation() + "\n" + userss.get(i).getDistance() + " miles");

            // A comma-separated list such as "ann,bo" is shown one name per line as "ann\nbo".
            String friendss = userss.get(i).getFriends().replace(",", "\n");
            friends.setText(friendss);
            try {
                Picasso
                        .with(FeedActivityNew.this)
                        .load(userss.get(i).getImage().toString().trim())
                        .placeholder(R.drawable.girl)
                        .error(R.drawable.girl)
                        .into(iv);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // An empty friends string hides the friends block and shows the about text instead.
            // The activity label changes only when this visibility actually flips.
            if (userss.get(i).getFriends().equals("")) {
                if (feedWithFriends.getVisibility() == View.VISIBLE) {
                    feedWithFriends.setVisibility(View.GONE);
                }
                if (aboutUser.getVisibility() == View.GONE) {
                    aboutUser.setVisibility(View.VISIBLE);
                    activity.setText(userss.get(i).getActivity());
                }
            } else {
                if (feedWithFriends.getVisibility() == View.GONE) {
                    feedWithFriends.setVisibility(View.VISIBLE);

                }
                if (aboutUser.getVisibility() == View.VISIBLE) {
                    aboutUser.setVisibility(View.GONE);
                    activity.setText(userss.get(i).getActivity());
                }
            }
            // Any exception from reading the like status leaves `stat` false, so the like overlay
            // is hidden.
            boolean stat = false;
            try {
                stat = userss.get(i).getLike_status();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (stat) {
                if (ivLike.getVisibility() == View.GONE) {
                    ivLike.setVisibility(View.VISIBLE);
                }
            } else {
                if (ivLike.getVisibility() == View.VISIBLE) {
                    ivLike.setVisibility(View.GONE);
                }
            }
            // Moves the cursor past the user just shown, so `i - 1` now indexes it for the click
            // handlers.
            i += 1;
        }
    }


    private void setTexts(int i) {
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Sends a delete request for the date of the user on screen and prints each entry of the
     * reply. Nothing on screen changes afterwards.
     */
    public class HttpAsyncTaskdelete extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {

            JSONArray data;
            // Uses the date id of the user at `i - 1`, the one currently displayed. This task is
            // started only from the Delete button, which is set after at least one user has been
            // shown.
            String URL = "https://api.server.example/dating/web-services/delete_date.php?user_id="
                    + PrefUtils.getFromPrefs(FeedActivityNew.this,
                    "__USERID__", null).toString().trim() + "&date_id=" +
                    userss.get(i - 1).getDateId();
            Log.e("date id name", userss.get(i - 1).getFirst_name());
            Log.e("urll is ", URL);
            JSONObject json = jParser.getJSONFromUrl(URL);
            try {
                // The reply is only printed. A missing "result" array is caught and ignored.
                data = json.getJSONArray("result");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject jperson = data.getJSONObject(i);
                    System.out.println(jperson);
                }
            } catch (JSONException e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {


        }
    }

    /**
     * Shows the next overlay for one second, then hides the overlays and renders `userss.get(i)`,
     * advancing the cursor.
     */
    private class HttpAsyncNext extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            if (ivNext.getVisibility() == View.GONE) {
                ivNext.setVisibility(View.VISIBLE);
            }
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {

            try {
                // The sleep only keeps the overlay visible, and no data is loaded during it.
                Thread.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;

        }

        @Override
        protected void onPostExecute(String result) {

            Log.e(" user size", "" + userss.size());
            // Both overlays are cleared first. The next user's own like status may show `ivLike`
            // again below.
            if (ivLike.getVisibility() == View.VISIBLE) {
                ivLike.setVisibility(View.GONE);
            }
            if (ivNext.getVisibility() == View.VISIBLE) {
                ivNext.setVisibility(View.GONE);
            }
            // When the list is exhausted, only the overlays are cleared: the last user stays on
            // screen and `i` does not move.
            if (i < userss.size()) {
                // Resets the action button for the incoming user, just as the first render does,
                // so Delete appears only on the signed-in user's own listing.
                if (PrefUtils.getFromPrefs(FeedActivityNew.this,
                        "__USERID__", null).toString().trim().
                        equals(userss.get(i).getId().trim())) {
                    like.setText("Delete");
                    like.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new HttpAsyncTaskdelete().execute("");
                        }
                    });
                } else {
                    like.setText("I`m in");
                    like.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new HttpAsyncImIN().execute("");
                        }
                    });
                }
                userName.setText(userss.get(i).getUsername() + " (" + userss.get(i).getAge() + ")");
                aboutUser.setText(userss.get(i).getAbout_user());
                place.setText(userss.get(i).getLocation() + "\n" + userss.get(i).getDistance() + " miles");
                String friendss = userss.get(i).getFriends().replace(",", "\n");
                friends.setText(friendss);

                daysRemain.setText(userss.get(i).getDays_remain());
                Picasso
                        .with(FeedActivityNew.this)
                        .load(userss.get(i).getImage().toString().trim())
                        .placeholder(R.drawable.girl)
                        .error(R.drawable.girl)
                        .into(iv);

                if (userss.get(i).getFriends().equals("")) {
                    if (feedWithFriends.getVisibility() == View.VISIBLE) {
                        feedWithFriends.setVisibility(View.GONE);
                    }
                    if (aboutUser.getVisibility() == View.GONE) {
                        aboutUser.setVisibility(View.VISIBLE);
                        // Here an empty friends list sets the label to the fixed text "About Us",
                        // while the first render uses the user's activity.
                        activity.setText("About Us");
                    }
                } else {
                    if (feedWithFriends.getVisibility() == View.GONE) {
                        feedWithFriends.setVisibility(View.VISIBLE);
                    }
                    if (aboutUser.getVisibility() == View.VISIBLE) {
                        aboutUser.setVisibility(View.GONE);
                        activity.setText(userss.get(i).getActivity());
                    }
                }
                boolean stat = false;

                try {
                    stat = userss.get(i).getLike_status();
                    Log.e("ss", "" + stat);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (stat) {
                    if (ivLike.getVisibility() == View.GONE) {
                        ivLike.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (ivLike.getVisibility() == View.VISIBLE) {
                        ivLike.setVisibility(View.GONE);

                    }
                }

                // Keeps the invariant that the user on screen is at `i - 1`.
                i += 1;
            }
        }
    }

    /**
     * Marks the shown user as liked behind a one-second like overlay, then moves on to the next
     * user exactly as `HttpAsyncNext` does.
     */
    private class HttpAsyncImIN extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            // The like flag is set only when the overlay was hidden. A user already showing the
            // overlay is left unchanged.
            if (ivLike.getVisibility() == View.GONE) {
                ivLike.setVisibility(View.VISIBLE);
                try {
                    // Kept on the User object until a new fetch replaces the list. The catch
                    // covers `i` being 0, which gives index -1.
                    userss.get(i - 1).setLike_status(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {

            try {
                Thread.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;

        }

        @Override
        protected void onPostExecute(String result) {
            Log.e(" user size", "" + userss.size());
            if (ivLike.getVisibility() == View.VISIBLE) {
                ivLike.setVisibility(View.GONE);
            }

            // Past the end of the list, the overlay is still cleared but the current user stays on
            // screen.
            if (i < userss.size()) {
                if (PrefUtils.getFromPrefs(FeedActivityNew.this,
                        "__USERID__", null).toString().trim().
                        equals(userss.get(i).getId().trim())) {
                    like.setText("Delete");
                    like.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new HttpAsyncTaskdelete().execute("");
                        }
                    });
                } else {
                    like.setText("I`m in");
                    like.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new HttpAsyncImIN().execute("");
                        }
                    });
                }
                userName.setText(userss.get(i).getUsername() + " (" + userss.get(i).getAge() + ")");
                aboutUser.setText(userss.get(i).getAbout_user());
                place.setText(userss.get(i).getLocation() + "\n" + userss.get(i).getDistance() + " miles");
                String friendss = userss.get(i).getFriends().replace(",", "\n");
                friends.setText(friendss);

                daysRemain.setText(userss.get(i).getDays_remain());
                Picasso
                        .with(FeedActivityNew.this)
                        .load(userss.get(i).getImage().toString().trim())
                        .placeholder(R.drawable.girl)
                        .error(R.drawable.girl)
                        .into(iv);
                if (userss.get(i).getFriends().equals("")) {
                    if (feedWithFriends.getVisibility() == View.VISIBLE) {
                        feedWithFriends.setVisibility(View.GONE);
                    }
                    if (aboutUser.getVisibility() == View.GONE) {
                        aboutUser.setVisibility(View.VISIBLE);
                        // Uses the same fixed "About Us" label as `HttpAsyncNext` when the user
                        // has no friends listed.
                        activity.setText("About Us");
                    }
                } else {
                    if (feedWithFriends.getVisibility() == View.GONE) {
                        feedWithFriends.setVisibility(View.VISIBLE);
                    }
                    if (aboutUser.getVisibility() == View.VISIBLE) {
                        aboutUser.setVisibility(View.GONE);
                        activity.setText(userss.get(i).getActivity());
                    }
                }
                boolean stat = false;

                try {
                    stat = userss.get(i).getLike_status();
                    Log.e("ss", "" + stat);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (stat) {
                    if (ivLike.getVisibility() == View.GONE) {
                        ivLike.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (ivLike.getVisibility() == View.VISIBLE) {
                        ivLike.setVisibility(View.GONE);
                    }
                }

                // Advances past the user just rendered, so a following Delete or profile click
                // targets it.
                i += 1;
            }
        }
    }


}
