package soldarix.bimaps.entities.route;

import android.os.Parcel;
import android.os.Parcelable;

final class RouteSegmentCreator implements Parcelable.Creator
{

	@Override
	public Object createFromParcel( Parcel source )
	{

		// Delegates to the typed method so callers get a RouteSegment directly instead of casting
		// an Object.
		return createRouteSegment( source );
	}

	public RouteSegment createRouteSegment( Parcel source )
	{

		return new RouteSegment( source );
	}

	@Override
	public Object[ ] newArray( int size )
	{

		return newRouteSegmentArray( size );
	}

	public RouteSegment[ ] newRouteSegmentArray( int size )
	{

		return new RouteSegment[ size ];
	}
}
