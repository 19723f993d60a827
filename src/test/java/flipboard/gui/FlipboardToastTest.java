/*
 * Checks that a toast built on the application context starts with its text and icon hidden. It
 * then checks that showing it with an icon and a message puts the message in the text view and
 * makes both views visible, with a drawable set.
 */
package flipboard.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import flipboard.FlipboardTestRunner;
import org.robolectric.RuntimeEnvironment;

import flipboard.app.R;

@RunWith(FlipboardTestRunner.class)
public class FlipboardToastTest {
    @Test
    public void showsIconAndMessageFromToastLayout() {
        FlipboardToast toast = new FlipboardToast(RuntimeEnvironment.getApplication(), null, (byte) 0);
        TextView text = (TextView) toast.container.findViewById(R.id.text);
        ImageView icon = (ImageView) toast.container.findViewById(R.id.image);
        // Both views are gone before any show call, so the checks after it prove that showWithIcon
        // changed them.
        assertEquals(View.GONE, text.getVisibility());
        assertEquals(View.GONE, icon.getVisibility());

        toast.showWithIcon(R.drawable.progress_check, "Saved");

        assertEquals("Saved", text.getText().toString());
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertNotNull(icon.getDrawable());
    }
}
