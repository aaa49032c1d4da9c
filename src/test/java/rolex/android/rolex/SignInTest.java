package rolex.android.rolex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.provider.Telephony;
import android.view.View;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @BeforeClass
    public static void standIn() throws Exception {
        Harness.startStandIn();
    }

    /** A 10-digit number the stand-in has not seen. */
    private static String newMobile() {
        // Adding 1000000000 fixes the width at ten digits, and dropping the leading 1 leaves nine
        // zero-padded ones; e.g. a remainder of 42 gives 1000000042, then "000000042", then
        // "7000000042".
        return "7" + String.valueOf(System.nanoTime() % 1000000000L + 1000000000L).substring(1);
    }

    /** Fresh install: Splash, then Login's form, up to the OTP screen the stand-in's answer opens. */
    private static OtpVerification login(String company, String email, String mobile) throws Exception {
        Harness.startStandIn();
        Robolectric.buildActivity(Splash.class).setup();
        // Waits out Splash's delay so that it has opened Login by the time openNext looks.
        Harness.idleFor(5);
        View login = Harness.openNext(Login.class).getWindow().getDecorView();
        Harness.type(login, R.id.compnameEdit, company);
        Harness.type(login, R.id.emailEdit, email);
        Harness.type(login, R.id.mobileEdit, mobile);
        login.findViewById(R.id.nextLayout).performClick();
        Intent otp = Harness.nextStarted(OtpVerification.class);
        // The code is handed to the OTP screen as an extra of exactly four digits, which the tests
        // read back to type it in or change it.
        assertTrue(otp.getStringExtra("otp").matches("\\d{4}"));
        return Harness.open(otp);
    }

    private static void enterOtp(OtpVerification screen, String otp) {
        int[] boxes = {R.id.num1, R.id.num2, R.id.num3, R.id.num4};
        // Each digit goes into its own box, num1 to num4 in order, with the last box completing
        // the code.
        for (int i = 0; i < 4; i++) {
            Harness.type(screen.getWindow().getDecorView(), boxes[i], otp.substring(i, i + 1));
        }
    }

    /** Fills Register's address fields and taps Register. */
    private static void sendRegister(View form) {
        Harness.type(form, R.id.addressEdit, "9 Bazaar Street");
        Harness.type(form, R.id.areaEdit, "Sadar");
        Harness.type(form, R.id.cityEdit, "Nagpur");
        Harness.type(form, R.id.pincodeEdit, "440001");
        form.findViewById(R.id.register).performClick();
    }

    @Test
    public void newTraderSignsInRegistersAndReachesHome() throws Exception {
        String mobile = newMobile();
        OtpVerification otp = login("New Traders", "new@traders.example", mobile);
        enterOtp(otp, otp.getIntent().getStringExtra("otp"));
        // The mobile number is stored only once the code is accepted.
        assertEquals(mobile, Harness.prefs().getString("mobile_no", ""));

        Register register = Harness.openNext(Register.class);
        // Register comes up already holding the company name typed at Login.
        assertEquals("New Traders", ((EditText) register.findViewById(R.id.compnameEdit)).getText().toString());
        View form = register.getWindow().getDecorView();
        sendRegister(form);
        Harness.waitFor("the registered popup", () -> form.findViewById(R.id.popupLayout).getVisibility() == View.VISIBLE);
        form.findViewById(R.id.okbtn).performClick();
        // Dismissing the success popup is what records checkuser as "1".
        assertEquals("1", Harness.prefs().getString("checkuser", ""));

        Harness.openNext(Rolex_Home.class);
        // Home checks the account after it opens, so registeruser and user_id are only filled once
        // that answer has arrived.
        Harness.waitFor("the account check", () -> "1".equals(Harness.prefs().getString("registeruser", "")));
        assertTrue(Harness.prefs().getString("user_id", "").length() > 0);
    }

    @Test
    public void knownTraderSignsInAndReachesHome() throws Exception {
        OtpVerification otp = login("Demo Traders", "demo@traders.example", "9876543210");
        enterOtp(otp, otp.getIntent().getStringExtra("otp"));
        Harness.nextStarted(Rolex_Home.class);
        assertEquals("1", Harness.prefs().getString("user_id", ""));
    }

    /** Each step's spinner closes and the step says what went wrong. */
    private static void saysSo() throws Exception {
        Harness.failureSays("Some Error Occurred. Please Try Again..!!");
    }

    @Test
    public void withoutTheServerEachStepClosesItsSpinnerAndSaysSo() throws Exception {
        OtpVerification otp = login("New Traders", "new@traders.example", newMobile());
        // The server is stopped only after the OTP screen is open, so the code check, then
        // Register, then Login each fail in turn.
        Harness.stopStandIn();
        enterOtp(otp, otp.getIntent().getStringExtra("otp"));
        saysSo();

        // Register and Login are opened directly by explicit intents, since a failed step leads
        // nowhere.
        Register register = Harness.open(new Intent(RuntimeEnvironment.getApplication(), Register.class));
        View form = register.getWindow().getDecorView();
        sendRegister(form);
        saysSo();

        View login = Harness.open(new Intent(RuntimeEnvironment.getApplication(), Login.class)).getWindow().getDecorView();
        Harness.type(login, R.id.compnameEdit, "New Traders");
        Harness.type(login, R.id.emailEdit, "new@traders.example");
        Harness.type(login, R.id.mobileEdit, "9876543210");
        login.findViewById(R.id.nextLayout).performClick();
        saysSo();
    }

    @Test
    public void wrongOtpGoesNoFurther() throws Exception {
        OtpVerification otp = login("Demo Traders", "demo@traders.example", "9876543210");
        String right = otp.getIntent().getStringExtra("otp");
        // The last digit is raised by one modulo 10, so the code always differs; e.g. "1239"
        // becomes "1230".
        enterOtp(otp, right.substring(0, 3) + (char) ('0' + (right.charAt(3) - '0' + 1) % 10));
        assertEquals("Enter Valid Otp", ((EditText) otp.findViewById(R.id.num4)).getError().toString());
        Harness.assertStaysPut();
        // No mobile number is saved after a wrong code.
        assertEquals("", Harness.prefs().getString("mobile_no", ""));
    }

    @Test
    public void emptyLoginFieldSendsNothing() throws Exception {
        Robolectric.buildActivity(Splash.class).setup();
        Harness.idleFor(5);
        Login login = Harness.openNext(Login.class);
        Harness.type(login.getWindow().getDecorView(), R.id.emailEdit, "demo@traders.example");
        Harness.type(login.getWindow().getDecorView(), R.id.mobileEdit, "9876543210");
        login.findViewById(R.id.nextLayout).performClick();
        assertEquals("Please enter your name..", ((EditText) login.findViewById(R.id.compnameEdit)).getError().toString());
        Harness.assertStaysPut();
    }

    @Test
    public void registerMarksEachEmptyFieldWithItsOwnWord() throws Exception {
        Harness.startStandIn();
        // Seeds the preferences Login would have written, so Register can be opened without
        // signing in.
        Harness.prefs().edit().putString("comp_name", "New Traders").putString("mobile_no", newMobile())
                .putString("email", "new@traders.example").commit();
        Register register = Harness.open(new Intent(RuntimeEnvironment.getApplication(), Register.class));
        register.findViewById(R.id.register).performClick();
        // Address, area and city each get their own message when empty; the pincode is left
        // unchecked here.
        assertEquals("Please enter your address..", ((EditText) register.findViewById(R.id.addressEdit)).getError().toString());
        assertEquals("Please enter your area..", ((EditText) register.findViewById(R.id.areaEdit)).getError().toString());
        assertEquals("Please enter your city..", ((EditText) register.findViewById(R.id.cityEdit)).getError().toString());
        Harness.assertStaysPut();
        assertEquals(View.GONE, register.findViewById(R.id.popupLayout).getVisibility());
    }

    @Test
    public void blockedTraderSeesCheckUser() throws Exception {
        Harness.home("9000000009");
        Intent check = Harness.nextStarted(CheckUserActivity.class);
        assertEquals("2", check.getStringExtra("data"));
        assertEquals("2", Harness.prefs().getString("registeruser", ""));
    }

    @Test
    public void otpSmsFillsTheBoxesAndSignsIn() throws Exception {
        OtpVerification otp = login("Demo Traders", "demo@traders.example", "9876543210");
        // Padding the prefix to 34 characters puts the code at a fixed place, characters 34 to 37
        // of the message.
        String body = String.format("%-34s", "Your catalogue sign-in code is") + otp.getIntent().getStringExtra("otp");
        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        // The message is sent as a broadcast with raw PDUs under "pdus" and "3gpp" as "format",
        // the form an incoming SMS takes.
        sms.putExtra("pdus", new Object[] {deliverPdu(body)});
        sms.putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        Harness.nextStarted(Rolex_Home.class);
        // The last box must hold the code's fourth digit, showing the SMS filled the boxes itself.
        assertEquals(otp.getIntent().getStringExtra("otp").substring(3),
                ((EditText) otp.findViewById(R.id.num4)).getText().toString());
    }

    /** A GSM SMS-DELIVER PDU from 9800000000 carrying the text in the 7-bit alphabet. */
    private static byte[] deliverPdu(String text) {
        byte[] head = {0x00, 0x04, 0x0A, (byte) 0x81, (byte) 0x89, 0x00, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x62, 0x21, 0x71, 0x00, 0x00, 0x00, 0x00, (byte) text.length()};
        // Seven-bit characters need ceil(7n/8) bytes; e.g. a 38-character body needs (266 + 7) / 8
        // = 34 bytes after the header, whose last byte is the character count.
        byte[] pdu = new byte[head.length + (text.length() * 7 + 7) / 8];
        System.arraycopy(head, 0, pdu, 0, head.length);
        for (int i = 0; i < text.length(); i++) {
            // Only the low seven bits of each character are kept.
            int septet = text.charAt(i) & 0x7f;
            // Character i starts at bit 7i of the packed data; e.g. i = 3 gives byte 2 and shift
            // 5.
            int at = head.length + i * 7 / 8;
            int shift = i * 7 % 8;
            pdu[at] |= (byte) (septet << shift);
            // A shift of 0 or 1 leaves room for all seven bits in one byte; from 2 up, the high
            // bits spill into the next byte, e.g. shift 5 puts 3 bits here and 4 there.
            if (shift > 1) {
                pdu[at + 1] |= (byte) (septet >> (8 - shift));
            }
        }
        return pdu;
    }
}
