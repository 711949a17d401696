package soldarix.bimaps.entities.route;

import android.os.Parcel;
import android.os.Parcelable;

final class RouteCreator implements Parcelable.Creator
{

	@Override
	public Object createFromParcel( Parcel source )
	{

		// Delegates to the typed method so callers can get a Route without a cast.
		return createRoute( source );
	}

	public Route createRoute( Parcel source )
	{

		return new Route( source );
	}

	@Override
	public Object[ ] newArray( int size )
	{

		return newRouteArray( size );
	}

	public Route[ ] newRouteArray( int size )
	{

		return new Route[ size ];
	}
}
