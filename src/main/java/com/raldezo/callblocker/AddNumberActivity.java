/*
 * Lets the user type a new whitelisted phone number for a country, or change an existing one. The
 * "country" extra supplies the code shown on screen and used as the stored prefix. The "mode"
 * extra decides whether saving inserts a row through DBController or updates the
 * WhiteListPhoneNumber passed in "phonenumberobject". The number is stored with the country code
 * prepended to the trimmed input, and the screen finishes after a save, so the list screen that
 * started it reloads in its own onResume.
 */
package com.raldezo.callblocker;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldezo.callblocker.pojo.Country;
import com.raldezo.callblocker.pojo.WhiteListPhoneNumber;

public class AddNumberActivity extends Activity {

    Intent mIntent;
    DBController mDBC;
    WhiteListPhoneNumber mWhiteListPhoneNumber;
    Country mCountry;
    TextView mTVCountryName,mTVTitle,mTVISDCode,mTVCountryCode;
    LinearLayout mLLSaveNumber;
    EditText mETPhoneNumber;

    /**
     * "add" means insert, and every other value means edit. The comparison ignores case, and the
     * caller must supply this extra because it is dereferenced without a null check.
     */
    String sMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_number);

        mIntent = getIntent();
        mDBC = new DBController(AddNumberActivity.this);
        // This extra is required, since its code and name are read straight away.
        mCountry = (Country) mIntent.getSerializableExtra("country");

        mTVCountryName = (TextView)findViewById(R.id.tvCountryName);
        mTVTitle = (TextView)findViewById(R.id.tvTitle);
        mTVISDCode = (TextView)findViewById(R.id.tvISDCode);
        mTVCountryCode = (TextView)findViewById(R.id.tvCountryCode);
        mLLSaveNumber = (LinearLayout)findViewById(R.id.llSaveNumber);
        mETPhoneNumber = (EditText)findViewById(R.id.etPhoneNumber);

        sMode = mIntent.getStringExtra("mode");
        mTVCountryCode.setText("("+mCountry.getCountryCode()+")");
        mTVISDCode.setText(mCountry.getCountryCode());
        if(sMode.equalsIgnoreCase("add")){
            mTVTitle.setText("ADD NUMBER");
            mETPhoneNumber.setText("");
        }else{
            mTVTitle.setText("EDIT NUMBER");
            mWhiteListPhoneNumber = (WhiteListPhoneNumber)mIntent.getSerializableExtra("phonenumberobject");
            // Shows only the local part of the stored number: with code "+44" and stored
            // "+447700900", the field shows "7700900". replace removes every occurrence of the
            // code, not just the leading one.
            mETPhoneNumber.setText(mWhiteListPhoneNumber.getPhoneNumber().replace(mCountry.getCountryCode(),""));
        }
        mTVCountryName.setText(mCountry.getCountryName());
        // Puts the cursor after any prefilled text.
        mETPhoneNumber.setSelection(mETPhoneNumber.getText().length());
        mLLSaveNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input made only of spaces counts as empty, so a toast is shown and the screen
                // stays open.
                if(mETPhoneNumber.getText().toString().trim().length() == 0){
                    Toast.makeText(AddNumberActivity.this,"Please enter phone number",Toast.LENGTH_SHORT).show();
                }else{
                    if(sMode.equalsIgnoreCase("add")){
                        ContentValues cv = new ContentValues();
                        // trim strips only leading and trailing spaces, so input " 7700 " with
                        // code "+44" is stored as "+447700".
                        cv.put("PhoneNumber",mCountry.getCountryCode()+mETPhoneNumber.getText().toString().trim());
                        mDBC.insertWhiteListNumber(cv);
                    }else{
                        // Updates the row identified by the passed object after setting its new
                        // number.
                        mWhiteListPhoneNumber.setPhoneNumber(mCountry.getCountryCode()+mETPhoneNumber.getText().toString().trim());
                        mDBC.updateWhiteListPhoneNumber(mWhiteListPhoneNumber);
                    }
                    finish();
                }

            }
        });
    }
}
