/*
 * Serves as RouteSegmentItem.CREATOR, which RouteSegment's parcel constructor passes to
 * createTypedArray to rebuild its items.
 */
package soldarix.bimaps.entities.route;

import android.os.Parcel;
import android.os.Parcelable;

final class RouteSegmentItemCreator implements Parcelable.Creator< RouteSegmentItem >
{

	@Override
	public RouteSegmentItem createFromParcel( Parcel source )
	{

		return new RouteSegmentItem( source );
	}

	@Override
	public RouteSegmentItem[ ] newArray( int size )
	{

		// Slots start null.
		return new RouteSegmentItem[ size ];
	}
}
