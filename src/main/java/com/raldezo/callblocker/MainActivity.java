/*
 * Shows every country from the database and lets the user mark countries as blocked, and each tap
 * saves that country's "Y"/"N" flag at once. Loading waits until READ_PHONE_STATE and CALL_PHONE
 * are both granted. onResume either loads through populateList or asks for permission, and the
 * permission callback loads once access is granted. mALCountry is shared by the adapter, the row
 * tap handlers and the save-all button, and populateList refills it in place on each load. A
 * blocked country's row shows a whitelist link that opens PhoneListActivity for that country.
 */
package com.raldezo.callblocker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raldezo.callblocker.pojo.Country;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {


    /**
     * One Intent is reused for every launch of PhoneListActivity. Each launch overwrites its
     * target class and "country" extra.
     */
    Intent mIntent;
    DBController mDBC ;
    ArrayList<Country> mALCountry;
    CountryAdapter mCountryAdapter;
    ProgressBar mProgressBar;
    ListView mLVCountryName;
    LinearLayout mLLSave;
    /**
     * onRequestPermissionsResult matches this code to recognise the answer to its own request.
     */
    private static final int PERMISSION_REQUEST_CODE = 1001;
    private String[] sPermission = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE};
    // Set once the request goes out, and cleared when the screen stops, so a denial does not
    // bring the dialog straight back on the resume that follows it.
    private boolean bAsked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        mDBC = new DBController(MainActivity.this);
        mALCountry  = new ArrayList<>();
        mProgressBar = (ProgressBar)findViewById(R.id.progressbar);
        mLVCountryName = (ListView)findViewById(R.id.lvCountryName);
        mLLSave = (LinearLayout)findViewById(R.id.llSave);

        mIntent = new Intent();

        mLLSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProgressBar.setVisibility(View.VISIBLE);
                // Writes every country's current flag off the UI thread. The toast is posted back
                // through runOnUiThread because views may only be touched on the UI thread. Single
                // taps already save their own row, so this repeats those writes. The loop reads a
                // copy, as onResume may clear and refill mALCountry while it runs.
                final ArrayList<Country> alCountry = new ArrayList<>(mALCountry);
                Thread t = new Thread(){
                    public void run(){
                        super.run();
                        for(int i = 0 ;i  <alCountry.size();i++){
                            Country country = alCountry.get(i);
                            mDBC.updateCountryStatus(country);
                        }
                        MainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mProgressBar.setVisibility(View.GONE);
                                Toast.makeText(MainActivity.this,"Saved successfully",Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                };
                t.start();
            }
        });


    }

    /**
     * This call does not return the outcome. The answer arrives later in
     * onRequestPermissionsResult.
     */
    private void requestPermission() {

        ActivityCompat.requestPermissions(this, sPermission, PERMISSION_REQUEST_CODE);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the screen, so changes made elsewhere show up. Without
        // permissions a request goes out once per visit, and loading waits for the result callback.
        if(checkPermission()){
            try {
                populateList();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(!bAsked){
            bAsked = true;
            requestPermission();
        }


    }

    @Override
    protected void onStop() {
        super.onStop();
        bAsked = false;
    }

    /**
     * Returns false at the first permission that is not granted, and true only when all are
     * granted. bFlag starts false, so an empty array would also give false.
     */
    private boolean checkPermission() {
        boolean bFlag = false;
        for(int i = 0;i<sPermission.length;i++){
            if(ContextCompat.checkSelfPermission(this, sPermission[i])
                    != PackageManager.PERMISSION_GRANTED){
                return  false;
            }else {
                bFlag = true;
            }


        }

        return bFlag;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case PERMISSION_REQUEST_CODE:
                // Only grantResults[0], the READ_PHONE_STATE answer, decides whether the list
                // loads. An empty result array loads nothing, and the next onResume checks both
                // permissions again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    //Granted
                    try {
                        populateList();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Answers carrying any other request code are ignored.
                break;
        }
    }

    private void populateList() throws JSONException {
        // onResume reloads the list, so drop the previous entries first
        mALCountry.clear();
        // The object holds a "COUNTRY" array with one entry per row, carrying ID, CountryName,
        // CountryCode and Blocked. A missing key throws JSONException part way through, and the
        // callers only print it. mALCountry is then left with the entries read so far, and the old
        // adapter stays in place.
        JSONObject jo = mDBC.getAllCountries();
        JSONArray jaCountry = jo.getJSONArray("COUNTRY");
        for(int i = 0;i<jaCountry.length();i++){
            JSONObject country = (JSONObject)jaCountry.get(i);
            Country c = new Country();
            c.setID(country.getLong("ID"));
            c.setCountryName(country.getString("CountryName"));
            c.setCountryCode(country.getString("CountryCode"));
            c.setBlocked(country.getString("Blocked"));
            mALCountry.add(c);
        }
        // A fresh adapter is set on every load instead of notifying the old one.
        mCountryAdapter = new CountryAdapter();
        mLVCountryName.setAdapter(mCountryAdapter);
    }

    /**
     * Reads mALCountry directly, so it always reflects the last populateList and any toggles made
     * since.
     */
    class CountryAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return mALCountry.size();
        }

        @Override
        public Object getItem(int i) {
            return mALCountry.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, so ids are not stable across reloads.
            return i;
        }

        @Override
        public View getView(final int i, View v, ViewGroup viewGroup) {
            // ListView hands back recycled rows. The background, visibility, tags and listeners
            // below are therefore all set again for position i, or a reused row would keep the
            // previous country's state.
            if(v == null){
                v = getLayoutInflater().inflate(R.layout.country_single_item,null);

            }
            final TextView tvCountryName = (TextView)v.findViewById(R.id.tvCountryName);
            final TextView tvCountryCode = (TextView)v.findViewById(R.id.tvCountryCode);
            final LinearLayout llCountryName = (LinearLayout)v.findViewById(R.id.llCountryName);
            final LinearLayout llWhiteList = (LinearLayout)v.findViewById(R.id.llWhiteList);
            final View vSelected = v.findViewById(R.id.vSelected);

            // "y" in either case means blocked. Any other value, including "N", is shown as not
            // blocked.
            if(mALCountry.get(i).getBlocked().equalsIgnoreCase("y")){
                vSelected.setBackgroundResource(R.drawable.country_selected);
                llWhiteList.setVisibility(View.VISIBLE);
            }else{
                vSelected.setBackgroundResource(R.drawable.country_normal);
                llWhiteList.setVisibility(View.INVISIBLE);
            }


            tvCountryName.setText(mALCountry.get(i).getCountryName());
            tvCountryCode.setText(" ("+mALCountry.get(i).getCountryCode()+") ");
            // This tag is set, but the click handler below reads the country through index i.
            llCountryName.setTag(mALCountry.get(i));
            llCountryName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips the model flag, updates this row's views directly without
                    // notifyDataSetChanged, then persists the row. For example, "Y" becomes "N",
                    // the background turns normal, the whitelist link is hidden, and the row is
                    // saved with "N".
                    if(mALCountry.get(i).getBlocked().equalsIgnoreCase("y")){
                        mALCountry.get(i).setBlocked("N");
                        vSelected.setBackgroundResource(R.drawable.country_normal);
                        llWhiteList.setVisibility(View.INVISIBLE);
                    }else{
                        mALCountry.get(i).setBlocked("Y");
                        vSelected.setBackgroundResource(R.drawable.country_selected);
                        llWhiteList.setVisibility(View.VISIBLE);
                    }
                    mDBC.updateCountryStatus(mALCountry.get(i));

                }
            });


            // The whitelist handler takes the country from this tag, so a recycled view opens the
            // country of its current position.
            llWhiteList.setTag(mALCountry.get(i));
            llWhiteList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Country country = (Country)view.getTag();

                    // Extras from earlier launches stay on the reused Intent, and only "country"
                    // is replaced.
                    mIntent.setClass(MainActivity.this,PhoneListActivity.class);
                    mIntent.putExtra("country",country);
                    startActivity(mIntent);

                }
            });

            return v;
        }
    }


}
