/*
 * Fragment that shows the customer support screen by inflating its layout, leaving attachment to
 * the container to the fragment manager.
 */
package rolex.android.rolex;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class CustomerSupport extends Fragment{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_customer_support, container, false);
    }
}
