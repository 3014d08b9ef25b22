/*
 * Shows a Google map for one place passed as string arguments. newInstance packs title, address,
 * latitude, longitude and type into the arguments, and onCreateView supplies an empty container
 * with a generated id. onViewCreated parses the coordinates, puts a SupportMapFragment into that
 * container and asks for the map; onMapReady then adds the marker and moves the camera. An
 * UPDATE_LOCATION local broadcast, registered in onViewCreated and unregistered in onDestroyView,
 * re-centres the camera on the place.
 */
package com.seltetix.create.app.v2.google_map;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.utility.BroadcastUtils;

/**
 * A Google map with a marker on a place (an outlet, an event venue): its name as the marker title,
 * its address as the snippet.
 * Type 1: the map is a tab inside another screen (the screen keeps its title);
 * type 2: the map is the screen (titled with the place's name, and showing the user's location when allowed).
 */
public class MapFragment extends BaseFragment implements OnMapReadyCallback {

    public static final int TYPE_TAB = 1;
    public static final int TYPE_SCREEN = 2;

    private static final String TITLE_KEY = "title";
    private static final String ADDRESS_KEY = "address";
    private static final String LATITUDE_KEY = "latitude";
    private static final String LONGITUDE_KEY = "longitude";
    private static final String TYPE_KEY = "type";
    /**
     * Camera zoom level used each time the camera moves to the place.
     */
    private static final float ZOOM = 15f;

    /**
     * Null until onMapReady; moveToPlace checks it because the broadcast can arrive before the map
     * is ready.
     */
    private GoogleMap googleMap;
    /**
     * Null when either coordinate is missing or not a number; the map then shows no marker, and
     * the camera stays where the map starts.
     */
    private LatLng place;

    private final BroadcastReceiver updateLocationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            moveToPlace();
        }
    };

    public static Fragment newInstance(Context context, String title, String address, String latitude,
                                       String longitude, int type) {
        MapFragment fragment = new MapFragment();
        Bundle args = new Bundle();
        args.putString(TITLE_KEY, title);
        args.putString(ADDRESS_KEY, address);
        args.putString(LATITUDE_KEY, latitude);
        args.putString(LONGITUDE_KEY, longitude);
        args.putInt(TYPE_KEY, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(getActivity());
        // The generated id lets the child fragment transaction in onViewCreated target this
        // container.
        layout.setId(View.generateViewId());
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // Example: a latitude of " 12.5 " trims to 12.5. A null string throws
            // NullPointerException on trim and text like "abc" throws NumberFormatException; both
            // leave place null.
            place = new LatLng(Double.parseDouble(getArguments().getString(LATITUDE_KEY).trim()),
                    Double.parseDouble(getArguments().getString(LONGITUDE_KEY).trim()));
        } catch (NumberFormatException | NullPointerException e) {
            place = null;
        }
        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        // The child fragment manager keeps the map fragment nested inside this one.
        getChildFragmentManager().beginTransaction().replace(view.getId(), mapFragment).commit();
        mapFragment.getMapAsync(this);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateLocationReceiver,
                new IntentFilter(BroadcastUtils.UPDATE_LOCATION));
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        // The location layer is turned on only for the full-screen type and only when fine
        // location permission is already granted; the permission is not requested here.
        if (getArguments().getInt(TYPE_KEY) == TYPE_SCREEN
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);
        }
        if (place != null) {
            googleMap.addMarker(new MarkerOptions().position(place)
                    .title(getArguments().getString(TITLE_KEY))
                    .snippet(getArguments().getString(ADDRESS_KEY))).showInfoWindow();
        }
        // Called even without a marker; with place null it does nothing.
        moveToPlace();
    }

    private void moveToPlace() {
        if (googleMap != null && place != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(place, ZOOM));
        }
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateLocationReceiver);
        super.onDestroyView();
    }

    @Override
    public String getTitle() {
        // Any type other than TYPE_SCREEN, including an unknown value, returns null.
        return getArguments().getInt(TYPE_KEY) == TYPE_SCREEN ? getArguments().getString(TITLE_KEY) : null;
    }
}
