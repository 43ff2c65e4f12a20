/*
 * Main screen: it lists the stored flats and has a side drawer that opens the visits, contact and
 * help screens. A static AdapterLVTablaPisos feeds the list. Tapping a row opens Formulario in
 * view mode with that row's _id, and the new item in the menu opens it in create mode. Each launch
 * uses the mode constant as its request code, and onActivityResult refreshes the adapter when the
 * result is RESULT_OK. crearMenuLateral builds the drawer from parallel title and icon resource
 * arrays. An ActionBarDrawerToggle links the drawer to the action bar's home button.
 */
package com.telsano.tuhogar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telsano.tuhogar.ayuda.Ayuda;
import com.telsano.tuhogar.contacto.ContactoActivity;
import com.telsano.tuhogar.pisos.AdapterLVTablaPisos;
import com.telsano.tuhogar.pisos.DatosTablaPisos;
import com.telsano.tuhogar.visitas.VisitasActivity;

import java.util.ArrayList;

public class ListaPisos extends ActionBarActivity
implements AdapterView.OnItemClickListener {

	private ListView listaPisos;
	/**
	 * Static so other classes can reach the list adapter; a new one replaces it on every onCreate.
	 */
	public static AdapterLVTablaPisos adapter;

	/**
	 * Indexes into the cajon title and icon arrays; drawer clicks add one to each because of the
	 * header row.
	 */
	private final int VISITAS = 0;
	private final int CONTACTAR = 1;
	private final int AYUDA = 2;

	public static final String POSICION = "posicion"; 
	/**
	 * Extra key that carries the mode to Formulario.
	 */
	public static final String MODO = "modo";
	
	/**
	 * Modes sent to Formulario; they double as request codes so onActivityResult knows which
	 * launch returned.
	 */
	public static final int VISUALIZAR = 1;
	public static final int EDITAR = 2;
	public static final int CREAR = 3;

	/**
	 * A further request code that onActivityResult treats like the modes, refreshing the list on
	 * RESULT_OK.
	 */
	public static final int OPCIONES = 4;

	private DrawerLayout navDrawerLayout;
	private ListView navList;
	private NavigationAdapter navAdapter;
	private ArrayList<MenuLateralItem> navItms;
	private String[] titulos;
	private TypedArray iconos;
	private ActionBarDrawerToggle toggle;




	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
		setContentView (R.layout.activity_lista_pisos);

		listaPisos = (ListView) findViewById (R.id.lvListaPisos);
		adapter = new AdapterLVTablaPisos(this);

		listaPisos.setAdapter (adapter);
		listaPisos.setOnItemClickListener (this);
		listaPisos.setBackgroundColor (Color.WHITE);

		crearMenuLateral ();

	}


	@SuppressLint("Recycle")
	private void crearMenuLateral() {


		navDrawerLayout = (DrawerLayout) findViewById (R.id.drawer_layout);
		navList = (ListView) findViewById (R.id.left_drawer);

		// The header takes position 0 of the drawer list, shifting every option down by one.
		View header = this.getLayoutInflater ()
				.inflate (R.layout.header_menu_lateral, null);
		navList.addHeaderView (header);

		titulos = getResources ().getStringArray (R.array.cajon);
		// Icons are read by the same index as the titles; getResourceId gives -1 when an entry has
		// no resource.
		iconos = getResources ().obtainTypedArray (R.array.cajon_icon);
		navItms = new ArrayList<MenuLateralItem>();
		navItms.add (
				new MenuLateralItem (titulos[VISITAS], iconos.getResourceId (VISITAS, -1))
				);
		navItms.add (
				new MenuLateralItem (titulos[CONTACTAR], iconos.getResourceId (CONTACTAR, -1))
				);
		navItms.add (
				new MenuLateralItem (titulos[AYUDA], iconos.getResourceId (AYUDA, -1))
				);

		navAdapter = new NavigationAdapter (this, navItms);
		navList.setAdapter (navAdapter);

		// The toggle puts the drawer icon on the home button and opens or closes the drawer from
		// it.
		toggle = new ActionBarDrawerToggle (this, navDrawerLayout,
				R.drawable.ic_navigation_drawer,
				R.string.menu_lateral_open,
				R.string.menu_lateral_close
				);
		navList.setBackgroundColor(Color.WHITE);


		navList.setOnItemClickListener (new AdapterView.OnItemClickListener() {
			public void onItemClick (AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the header, so the options start at 1
				switch (position){
				case VISITAS + 1:
					Intent i = new Intent (ListaPisos.this, VisitasActivity.class);
					startActivity (i);
					break;
				case CONTACTAR + 1:
					Intent i2 = new Intent (ListaPisos.this, ContactoActivity.class);
					startActivity (i2);
					break;
				case AYUDA + 1:
					Intent i3 = new Intent (ListaPisos.this, Ayuda.class);
					startActivity (i3);

					break;
				default:
					break;
				}
				// After any tap, including one on the header at position 0, the row is marked
				// checked and the drawer closes.
				navList.setItemChecked (position, true);
				navList.setSelection (position);
				navDrawerLayout.closeDrawer (navList);
			}
		}
				);

		navDrawerLayout.setDrawerListener (toggle);
		getSupportActionBar ().setDisplayHomeAsUpEnabled (true);
		getSupportActionBar ().setHomeButtonEnabled (true);

	}

	/**
	 * The toggle has to follow configuration changes so its indicator matches the new layout.
	 */
	@Override
	public void onConfigurationChanged (Configuration newConfig) {
		super.onConfigurationChanged (newConfig);
		toggle.onConfigurationChanged (newConfig);
	}

	/**
	 * Syncs the drawer indicator once the activity's restored state has been applied.
	 */
	@Override
	protected void onPostCreate (Bundle savedInstanceState) {
		super.onPostCreate (savedInstanceState);
		toggle.syncState ();
	}


	@Override
	public boolean onCreateOptionsMenu (Menu menu) {
		getMenuInflater ().inflate (R.menu.lista_pisos, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected (MenuItem item) {
		int id = item.getItemId ();

		if (id == R.id.action_settings) {
			return true;
		}

		// Starts Formulario in CREAR mode with no _id, using CREAR as the request code so a save
		// triggers a refresh.
		if (id == R.id.menu_nuevo) {
			Intent i = new Intent (ListaPisos.this, Formulario.class);
			i.putExtra (MODO, CREAR);
			startActivityForResult (i, CREAR);
			return true;
		}

		// Other items go to the toggle first, which handles the home button that opens the drawer.
		if(!toggle.onOptionsItemSelected (item)){
			return super.onOptionsItemSelected (item);
		}
		return true;


	}




	/**
	 * Back asks for confirmation instead of finishing; OK ends the whole process with
	 * System.exit(0).
	 */
	@Override
	public void onBackPressed() {

		AlertDialog.Builder builder = new AlertDialog.Builder (this);
		builder.setIcon (this.getResources ().getDrawable (R.drawable.ic_launcher));
		builder.setTitle (getResources ().getString (R.string.salir));
		builder.setMessage (getResources ().getString (R.string.mensaje_salir));
		builder.setPositiveButton (android.R.string.ok, new DialogInterface.OnClickListener () {

			@Override
			public void onClick (DialogInterface dialog, int which) {
				System.exit(0);
			}
		});
		builder.setNegativeButton (android.R.string.no, null);
		AlertDialog dialog = builder.create ();
		dialog.show ();
	}





	/**
	 * Takes the tapped row's record from the adapter and opens Formulario in view mode with its
	 * _id; using VISUALIZAR as the request code lets an edit or delete made there refresh the
	 * list.
	 */
	private void obtenerDatos(int posicion){
		DatosTablaPisos datos;
		Bundle b = new Bundle();
		datos=adapter.getItem (posicion);
		b.putInt ("_id", datos.get_id ());
		b.putInt (MODO, VISUALIZAR);
		
		Intent i = new Intent (ListaPisos.this, Formulario.class);
		i.putExtras (b);
		startActivityForResult (i, VISUALIZAR);
	}

	/**
	 * Each known request code refreshes the adapter only on RESULT_OK, so a cancelled form leaves
	 * the list unchanged; other codes go to the superclass.
	 */
	protected void onActivityResult (int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {

		case VISUALIZAR:
			if (resultCode == RESULT_OK)
				adapter.update();
			break;

		case CREAR:
			if (resultCode == RESULT_OK)
				adapter.update();
			break;

		case OPCIONES:
			if (resultCode == RESULT_OK)
				adapter.update();
			break;

		default:
			super.onActivityResult (requestCode, resultCode, intent);
			break;
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		obtenerDatos(position);	
	}



	/**
	 * Drawer adapter over the MenuLateralItem list; getItem and getItemId return null and 0, so
	 * clicks are routed by position alone.
	 */
	private class NavigationAdapter extends BaseAdapter{
		private Activity activity;
		ArrayList<MenuLateralItem> arrayItms;
		public NavigationAdapter (Activity activity, ArrayList<MenuLateralItem> listArray) {
			this.activity = activity;
			this.arrayItms = listArray;
		}
		@Override
		public int getCount () {
			return arrayItms.size ();
		}

		@Override
		public Object getItem (int position) {
			return null;
		}

		@Override
		public long getItemId (int position) {
			return 0;
		}

		/**
		 * A row is inflated and given its text and icon only when convertView is null; a recycled
		 * row is returned as it came, with its Fila holder read back from the tag.
		 */
		@Override
		public View getView (int position, View convertView, ViewGroup parent) {
			LayoutInflater inflator = activity.getLayoutInflater ();
			Fila view;
			if (convertView == null) {
				view = new Fila ();
				MenuLateralItem itm = arrayItms.get (position);
				convertView = inflator.inflate (R.layout.item_menu_lateral, null);
				view.opcion_item = (TextView) convertView.findViewById (R.id.tvMenuLateral);
				view.opcion_item.setText (itm.getOpcion ());
				view.opcion_icono = (ImageView) convertView.findViewById (R.id.ivIconLateral);
				view.opcion_icono.setImageResource (itm.getIcono ());
				convertView.setTag (view);
			} else {
				view = (Fila) convertView.getTag ();
			}
			return convertView;
		}

		public class Fila {
			TextView opcion_item;
			ImageView opcion_icono;
		}

	}

}
