/*
 * A Robolectric test on SDK 35 that inflates the mail items fragment layout through
 * DataBindingUtil. It checks that the generated binding points at the inflated views and pushes a
 * variable into the included empty-folder layout.
 */
package android.databinding;

import com.pelrenex.shai.AppTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrenex.shai.R;
import com.pelrenex.shai.databinding.FragmentMailItemsBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DataBindingUtilTest extends AppTest {

    /**
     * The binding gets the views of the inflated layout: by id, and the included layout as its
     * own binding whose tagged views a setter of the outer binding reaches on the next rebind.
     */
    @Test
    public void inflateBindsTheLayoutsViewsAndIncludedLayout() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());

        // A null parent with attach set to false inflates the layout on its own, so the binding's
        // root is the layout's own root view.
        FragmentMailItemsBinding binding =
                DataBindingUtil.inflate(inflater, R.layout.fragment_mail_items, null, false);

        View root = binding.getRoot();
        // assertSame checks identity: the field must be the very view in the tree, not an equal
        // one.
        assertSame(root.findViewById(R.id.list_items), binding.listItems);
        ViewGroup emptyFolder = root.findViewById(R.id.layout_empty_mail_folder);
        assertSame(emptyFolder, binding.layoutEmptyMailFolder.getRoot());

        binding.setEmptyFolderText("No mail here");
        // Data binding applies a setter's change on a later pass. Idling the main looper runs that
        // pending rebind before the text is read.
        shadowOf(Looper.getMainLooper()).idle();

        // Reads the included layout's second child by position, so the test depends on where the
        // text view sits in that layout.
        TextView emptyFolderText = (TextView) emptyFolder.getChildAt(1);
        assertEquals("No mail here", emptyFolderText.getText().toString());
    }
}
