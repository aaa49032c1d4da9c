/*
 * A settings screen with one switch that toggles between "Show" and "Hide" and saves the choice in
 * the "Rolex" preferences under two keys: "switchcheck" as "yes" or "no", and "switch" as "0" for
 * show or "1" for hide. The saved state is restored each time the view is created, and a missing
 * value counts as show.
 */
package rolex.android.rolex;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

public class Setting extends Fragment{
    /**
     * Only check gets the initial "0"; swcheck stays null until it is read from the preferences.
     */
    String swcheck,check = "0";
     Switch sw;
    TextView swtxt ;
    SharedPreferences sharedPreferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_setting,container,false);
        sw = (Switch)v.findViewById(R.id.Switch);
        swtxt = (TextView)v.findViewById(R.id.switchtext);

        sharedPreferences = getActivity().getSharedPreferences("Rolex", Context.MODE_PRIVATE);
        swcheck = sharedPreferences.getString("switchcheck","");

        // On a first run there is no saved value, so the switch defaults to on.
        if (swcheck.length()==0){
            swcheck = "yes";
        }

        if(swcheck.equalsIgnoreCase("yes")){
            sw.setChecked(true);
        }
        else {
            sw.setChecked(false);
        }

        // When the switch starts on, switch "0" and switchcheck "yes" are written again, so a
        // first run stores the default even if the user never touches the switch.
        if (sw.isChecked()) {
            swtxt.setText("Show");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("switch",check);
            editor.putString("switchcheck",String.valueOf("yes"));
            editor.commit();
        } else {
            swtxt.setText("Hide");
        }

        // The setChecked calls above run before this listener is attached, so restoring the state
        // does not save through it.
        sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    sw.setTextOn("Show");
                    swtxt.setText("Show");
                    check = "0";
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("switch",check);
                    editor.putString("switchcheck",String.valueOf("yes"));
                    editor.commit();
                } else {
                    sw.setTextOff("Hide");
                    swtxt.setText("Hide");
                    check = "1";
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("switch",check);
                    editor.putString("switchcheck",String.valueOf("no"));
                    editor.commit();
                }
            }
        });

        return v;



    }
}
