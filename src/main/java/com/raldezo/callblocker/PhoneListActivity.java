/*
 * Lists the whitelisted numbers stored for the country in the "country" extra, and lets the user
 * add, edit or delete them. onResume queries the numbers by country code and rebuilds the adapter,
 * so changes saved in AddNumberActivity appear on return. Deleting goes through a confirmation
 * dialog that removes the row from the database and from mALWLPN, then refreshes the list in
 * place. The launching Intent is reused to start AddNumberActivity, so its "country" extra, which
 * that screen requires, travels along.
 */
package com.raldezo.callblocker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raldezo.callblocker.pojo.Country;
import com.raldezo.callblocker.pojo.WhiteListPhoneNumber;

import java.util.ArrayList;

public class PhoneListActivity extends Activity {
    TextView mTVCountryTitle,mTVNoRecord;
    ListView mLVPhoneList;
    DBController mDBC;
    ArrayList<WhiteListPhoneNumber> mALWLPN;
    WhiteListPhoneNumberAdapter mWLPNA;
    LinearLayout mLLAddNumber;
    Country mSelectedCountry;
    /**
     * This is the launching Intent, reused as-is to start AddNumberActivity. The "mode" and
     * "phonenumberobject" extras put on it stay until they are overwritten.
     */
    Intent mIntent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_phone_list);

        mIntent = getIntent();
        mDBC = new DBController(PhoneListActivity.this);

        mTVCountryTitle = (TextView)findViewById(R.id.tvCountryTitle);
        mLVPhoneList = (ListView)findViewById(R.id.lvPhoneNumberList);
        mLLAddNumber = (LinearLayout)findViewById(R.id.llAddNumber);
        mTVNoRecord= (TextView)findViewById(R.id.tvNoRecord);

        // This extra is required: its code drives both the title and the query in onResume.
        mSelectedCountry = (Country)mIntent.getSerializableExtra("country");
        mTVCountryTitle.setText("("+ mSelectedCountry.getCountryCode() + ") "+mSelectedCountry.getCountryName());

        mLLAddNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIntent.setClass(PhoneListActivity.this,AddNumberActivity.class);
                // Add mode never reads "phonenumberobject", so an object left on the Intent by an
                // earlier edit is harmless.
                mIntent.putExtra("mode","add");
                startActivity(mIntent);
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloaded on every resume, including the first one after onCreate, so edits and adds made
        // in AddNumberActivity show up here.
        mALWLPN = mDBC.getWhiteListPhoneNumber(mSelectedCountry.getCountryCode());
        mWLPNA = new WhiteListPhoneNumberAdapter();
        mLVPhoneList.setAdapter(mWLPNA);
        System.out.println("<><> Size "+mALWLPN.size());
        // With no numbers, the list is hidden and the no-record text is shown. The delete handler
        // repeats the same switch.
        if(mALWLPN.size()> 0){
            mTVNoRecord.setVisibility(View.GONE);
            mLVPhoneList.setVisibility(View.VISIBLE);

        }else{
            mTVNoRecord.setVisibility(View.VISIBLE);
            mLVPhoneList.setVisibility(View.GONE);
        }

    }

    class WhiteListPhoneNumberAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return mALWLPN.size();
        }

        @Override
        public Object getItem(int i) {
            return mALWLPN.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {

            // Rows are recycled, so the text, tags and listeners are all set again for position i.
            if(convertView == null){
                convertView = getLayoutInflater().inflate(R.layout.phonenumber_single_item,null);
            }
            TextView tvPhoneNumber = (TextView)convertView.findViewById(R.id.tvPhoneNumber);
            LinearLayout llEdit = (LinearLayout)convertView.findViewById(R.id.llEdit);
            LinearLayout llDelete = (LinearLayout)convertView.findViewById(R.id.llDelete);

            tvPhoneNumber.setText(mALWLPN.get(i).getPhoneNumber());

            // The tags carry the row's own object, and the click handlers read it from the view at
            // click time.
            llEdit.setTag(mALWLPN.get(i));
            llDelete.setTag(mALWLPN.get(i));
            llDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final WhiteListPhoneNumber wlpn = (WhiteListPhoneNumber) view.getTag();

                    final Dialog dialogDelete = new Dialog(PhoneListActivity.this);
                    dialogDelete.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // Back presses and outside touches cannot dismiss the dialog. It closes only
                    // through its OK and Cancel buttons.
                    dialogDelete.setCancelable(false);
                    dialogDelete.setCanceledOnTouchOutside(false);

                    View dialogView = getLayoutInflater().inflate(R.layout.layout_delete_dialog,null);
                    dialogDelete.setContentView(dialogView);
                    dialogDelete.show();

                    LinearLayout llCancel = (LinearLayout)dialogView.findViewById(R.id.llCancel);
                    LinearLayout llOk = (LinearLayout)dialogView.findViewById(R.id.llOk);
                    TextView tvDeleteText = (TextView)dialogView.findViewById(R.id.tvDeleteText);
                    tvDeleteText.setText("Do you want to delete this number ("+wlpn.getPhoneNumber()+") ?");
                    llOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Deletes by ID in the database, then removes the same object from
                            // mALWLPN, which is where the tag came from. notifyDataSetChanged then
                            // redraws the rows without a new query.
                            mDBC.deleteWhiteListPhoneNumber(wlpn.getID());
                            mALWLPN.remove(wlpn);
                            mWLPNA.notifyDataSetChanged();
                            // Deleting the only remaining number leaves a size of 0, which hides
                            // the list and shows the no-record text.
                            if(mALWLPN.size()> 0){
                                mTVNoRecord.setVisibility(View.GONE);
                                mLVPhoneList.setVisibility(View.VISIBLE);

                            }else{
                                mTVNoRecord.setVisibility(View.VISIBLE);
                                mLVPhoneList.setVisibility(View.GONE);
                            }
                            dialogDelete.dismiss();
                        }
                    });
                    llCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogDelete.dismiss();
                        }
                    });
                }
            });
            llEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WhiteListPhoneNumber wlpn = (WhiteListPhoneNumber)view.getTag();

                    mIntent.setClass(PhoneListActivity.this,AddNumberActivity.class);
                    // Edit mode makes AddNumberActivity read "phonenumberobject" and update that
                    // row instead of inserting a new one.
                    mIntent.putExtra("mode","edit");
                    mIntent.putExtra("phonenumberobject",wlpn);
                    startActivity(mIntent);
                }
            });
            return convertView;
        }
    }
}
