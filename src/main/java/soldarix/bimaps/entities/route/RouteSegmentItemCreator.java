package soldarix.bimaps.entities.route;

import android.os.Parcel;
import android.os.Parcelable;

final class RouteSegmentItemCreator implements Parcelable.Creator
{

	@Override
	public Object createFromParcel( Parcel source )
	{

		// Delegates to the typed method so callers get a RouteSegmentItem directly instead of
		// casting an Object.
		return createRouteSegmentItem( source );
	}

	public RouteSegmentItem createRouteSegmentItem( Parcel source )
	{

		return new RouteSegmentItem( source );
	}

	@Override
	public Object[ ] newArray( int size )
	{

		return newRouteSegmentItemArray( size );
	}

	public RouteSegmentItem[ ] newRouteSegmentItemArray( int size )
	{

		return new RouteSegmentItem[ size ];
	}
}
