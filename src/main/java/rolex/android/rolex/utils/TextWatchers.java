package rolex.android.rolex.utils;

import rolex.android.rolex.R;

import android.text.TextWatcher;
import android.widget.EditText;

/**
 * The all-sizes quantity field gets its watcher each time a tempo panel opens or its checkbox is
 * ticked; the new watcher takes the place of the one put there before, so one runs per keystroke.
 */
public class TextWatchers {

    public static TextWatcher replacing(EditText field, TextWatcher watcher) {
        field.removeTextChangedListener((TextWatcher) field.getTag(R.id.allEdit));
        field.setTag(R.id.allEdit, watcher);
        return watcher;
    }
}
