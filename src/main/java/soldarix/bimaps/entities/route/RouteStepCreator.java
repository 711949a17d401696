package soldarix.bimaps.entities.route;

import android.os.Parcel;
import android.os.Parcelable;

final class RouteStepCreator implements Parcelable.Creator
{

	@Override
	public Object createFromParcel( Parcel source )
	{

		// Delegates to the typed method so callers get a RouteStep directly instead of casting an
		// Object.
		return createRouteStep( source );
	}

	public RouteStep createRouteStep( Parcel source )
	{

		return new RouteStep( source );
	}

	@Override
	public Object[ ] newArray( int size )
	{

		return newRouteStepArray( size );
	}

	public RouteStep[ ] newRouteStepArray( int size )
	{

		return new RouteStep[ size ];
	}
}
