package rolex.android.rolex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

/**
 * Hands the body of each incoming SMS to OtpVerification.recivedSms, which fills the four OTP boxes
 * (static for this) and so verifies the number.
 */
public class SmsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        for (SmsMessage sms : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            new OtpVerification().recivedSms(sms.getMessageBody());
        }
    }
}
