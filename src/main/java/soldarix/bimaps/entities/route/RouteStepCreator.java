/*
 * Parcelable.Creator that rebuilds each RouteStep through its Parcel constructor and makes typed
 * arrays when a list of steps is unparcelled.
 */
package soldarix.bimaps.entities.route;

import android.os.Parcel;
import android.os.Parcelable;

final class RouteStepCreator implements Parcelable.Creator< RouteStep >
{

	@Override
	public RouteStep createFromParcel( Parcel source )
	{

		return new RouteStep( source );
	}

	@Override
	public RouteStep[ ] newArray( int size )
	{

		return new RouteStep[ size ];
	}
}
