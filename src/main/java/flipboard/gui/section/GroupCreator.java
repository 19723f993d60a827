/*
 * Parcelable creator that rebuilds Group objects from a parcel and makes Group arrays of the
 * requested size.
 */
package flipboard.gui.section;

import android.os.Parcel;
import android.os.Parcelable;

final class GroupCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new Group(parcel, (byte)0);
	}

	@Override
	public final Object[] newArray(int size) {
		return new Group[size];
	}
}
