/*
 * Hosts one ItemListFragment, chosen from its arguments bundle, as a child fragment inside its own
 * container layout. A one-element groupIdList selects a single-group list. Otherwise the
 * market-group arguments pick a types list or a plain list, and the filter and group list are
 * applied. The charge size is applied in every case.
 */
package dk.torbevia.evedroid;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ContainerFragment extends Fragment {
	
	public static ContainerFragment newInstance(Bundle b) {
		ContainerFragment frag = new ContainerFragment();
		frag.setArguments(b);
		return frag;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// getArguments is dereferenced, so a fragment without arguments fails here. A missing
		// marketGroupID yields -1, a missing chargeSize yields 0, and the absent arrays and title
		// are null.
		int marketGroupId = getArguments().getInt("marketGroupID",-1);
		int[] marketGroupIdFilter = getArguments().getIntArray("marketGroupIDFilter");
		String title = getArguments().getString("title");
		int[] groupIdList = getArguments().getIntArray("groupIdList");
		int chargeSize = getArguments().getInt("chargeSize");
		ItemListFragment frag;
		// Example: groupIdList {42} takes this branch with 42 and skips the market-group filter.
		// {42, 43} or null falls through to the else branch.
		if (groupIdList!=null && groupIdList.length==1) {
			frag = ItemListFragment.newInstanceForGroupId(title, groupIdList[0]);
		} else {
			if (getArguments().getBoolean("hasTypes",false)) {
				frag = ItemListFragment.newInstanceTypes(title, marketGroupId);
			} else {
				frag = ItemListFragment.newInstance(title, marketGroupId, -1);
			}
			frag.setMarketGroupFilter(marketGroupIdFilter);
			frag.setGroupIdsList(groupIdList);
		}
		frag.setChargeSize(chargeSize);
		// replace leaves exactly one child in R.id.container, which comes from the layout inflated
		// in onCreateView.
		getChildFragmentManager().beginTransaction().replace(R.id.container, frag).commit();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.container, container, false);
		return v;
	}
}
