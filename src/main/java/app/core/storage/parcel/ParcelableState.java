/*
 * Marker interface extending Parcelable, adding no methods of its own.
 */
package app.core.storage.parcel;

import android.os.Parcelable;

public interface ParcelableState extends Parcelable
{
}
