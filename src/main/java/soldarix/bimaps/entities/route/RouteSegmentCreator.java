/*
 * Serves as RouteSegment.CREATOR, rebuilding each of a Route's three segments while a parcel is
 * read.
 */
package soldarix.bimaps.entities.route;

import android.os.Parcel;
import android.os.Parcelable;

final class RouteSegmentCreator implements Parcelable.Creator< RouteSegment >
{

	@Override
	public RouteSegment createFromParcel( Parcel source )
	{

		// Reads back the typed item array.
		return new RouteSegment( source );
	}

	@Override
	public RouteSegment[ ] newArray( int size )
	{

		return new RouteSegment[ size ];
	}
}
