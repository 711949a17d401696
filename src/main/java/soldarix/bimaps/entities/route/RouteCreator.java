/*
 * Serves as Route.CREATOR, turning a parcel back into a Route through Route's parcel constructor.
 */
package soldarix.bimaps.entities.route;

import android.os.Parcel;
import android.os.Parcelable;

final class RouteCreator implements Parcelable.Creator< Route >
{

	@Override
	public Route createFromParcel( Parcel source )
	{

		return new Route( source );
	}

	@Override
	public Route[ ] newArray( int size )
	{

		// Elements start null.
		return new Route[ size ];
	}
}
