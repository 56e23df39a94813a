/*
 * Shows a block of company information text and sets the host activity's action bar title.
 * onCreate fills the log tag before onCreateView uses it. onCreateView inflates the layout, fills
 * the text view from a string resource and then updates the title.
 */
package app.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melvotor.themestore.R;

import androidx.appcompat.app.AppCompatActivity;
import e.z.z;

public class AboutCompanyFragment extends Fragment {
    public String tag;
    public TextView infoText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tag is set here rather than where it is declared, so it stays null until onCreate
        // runs; onCreateView logs with it afterwards.
        tag = AboutCompanyFragment.class.getSimpleName();
    }

    public final void updateToolbarTitle() {
        // The title is set only when the host is an AppCompatActivity that has a support action
        // bar; otherwise nothing happens.
        if (getActivity() != null && getActivity() instanceof AppCompatActivity) {
            AppCompatActivity toolbarActivity = (AppCompatActivity) getActivity();
            if (toolbarActivity.getSupportActionBar() != null) {
                toolbarActivity.getSupportActionBar().setTitle(R.string.about_company_information);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        z.G1(tag, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_about_company_information, container, false);
        infoText = view.findViewById(R.id.tv_information_company);
        // getText returns the resource as a CharSequence, so any styling in the string is kept,
        // unlike getString.
        infoText.setText(getResources().getText(R.string.about_company_information_content));
        updateToolbarTitle();
        return view;
    }
}
