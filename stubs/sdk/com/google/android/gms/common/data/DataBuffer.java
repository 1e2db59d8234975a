// Stand-in for Play services' data buffers: a closable list of loaded entries.
package com.google.android.gms.common.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class DataBuffer<T> implements Iterable<T>
{
	private final List<T> items;

	public DataBuffer( Collection<T> items )
	{
		this.items = new ArrayList<T>( items );
	}

	public int getCount()
	{
		return items.size();
	}

	public T get( int i )
	{
		return items.get( i );
	}

	@Override
	public Iterator<T> iterator()
	{
		return items.iterator();
	}

	public void close()
	{
		items.clear();
	}
}
