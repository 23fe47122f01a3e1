package com.raldezo.callblocker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.android.internal.telephony.ITelephony;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * On the first phone-state broadcast of the process, registers the one listener that ends incoming
 * calls whose number starts with a blocked country code, unless that number is whitelisted.
 */
public class PhoneNumberReceiver extends BroadcastReceiver {
    DBController mDBC;
    Context context;
    String callNumber = "";
    // Registered once: a listener per broadcast would pile up, each repeating the block logic.
    private static CallListener sListener;
    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
         mDBC = new DBController(context);
        if(intent.getAction().equalsIgnoreCase("android.intent.action.PHONE_STATE")){
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if(sListener == null){
                sListener = new CallListener();
                telephony.listen(sListener,PhoneStateListener.LISTEN_CALL_STATE);
            }
        }

    }
    private class CallListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomeNumber) {
            // The number is compared as received, so a code matches only if the number carries the
            // same prefix form.
            if(TelephonyManager.CALL_STATE_RINGING == state){
                //Incoming Call
                System.out.println("<><> Incoming Call "+incomeNumber);
                ArrayList<String> alNumber = mDBC.getListOfBlockedCountries();
                for(int i = 0;i<alNumber.size();i++){
                    // The first matching code decides; a whitelisted number ends the loop without
                    // ending the call.
                    if(incomeNumber.startsWith(alNumber.get(i))){
                        //BLOCKED
                        if(mDBC.isNumberWhiteListed(incomeNumber)){
                            System.out.println("<><> If block");
                            break;
                        }else{
                            endCall();
                        }

                        break;
                    }
                }

            }
            if(TelephonyManager.CALL_STATE_OFFHOOK == state){
                System.out.println("<><> Outgoing call");

                Toast.makeText(context,"Call ending stage ",Toast.LENGTH_SHORT).show();

                System.out.println("<><> Index of  "+callNumber.indexOf("5550101234"));

                // A match at index 0 does not count. callNumber is cleared so this ends the call
                // only once.
                if(callNumber.indexOf("5550101234") > 0){
                        System.out.println("<><> Ending call for "+callNumber);
                        callNumber = "";
                        endCall();
                }

            }
        }
    }

    /**
     * getITelephony is not part of the public TelephonyManager API, so it is reached by
     * reflection. Any failure is only printed, and the call goes on.
     */
    private void endCall() {

        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Class c = Class.forName(tm.getClass().getName());
            Method m = c.getDeclaredMethod("getITelephony");
            m.setAccessible(true);
            ITelephony iTelephony = (ITelephony) m.invoke(tm); // Get the internal ITelephony object

            iTelephony.endCall(); // End call
            System.out.println("<><> ITelepony was used (endCall)");
        } catch (Exception e) {
            System.out.println("Error ending call: " + e.getMessage());
            System.out.println("Error ending call" + e);
        }

    }


}
