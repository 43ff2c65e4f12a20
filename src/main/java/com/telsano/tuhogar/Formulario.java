/*
 * Shows one flat's record as a form that can be viewed, edited, created or deleted, and lets the
 * user take and browse photos for it. onCreate reads the intent extras. When an "_id" is present,
 * obtenerDatos loads that record from the BDAplicacion application object and fills the widgets.
 * establecerModo then applies the mode sent under ListaPisos.MODO, which enables or disables the
 * widgets and picks the menu. Menu actions save through insertarDatos, delete through borrar,
 * cancel, or switch to editing; the ones that close the screen set a result so the caller can
 * refresh. Photos go to a file named by crearFicheroImagen, whose path is held in currentFotoPath
 * until onActivityResult.
 */
package com.telsano.tuhogar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.telsano.tuhogar.aplicacion.BDAplicacion;
import com.telsano.tuhogar.pisos.DatosTablaPisos;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Formulario 
extends ActionBarActivity {

	/**
	 * Current mode, one of ListaPisos.VISUALIZAR, EDITAR or CREAR; it decides which menu
	 * onCreateOptionsMenu inflates and whether insertarDatos inserts or updates.
	 */
	private int modo;

	/**
	 * Record id received under "_id"; stays 0 when the screen is opened to create, and is used by
	 * borrar, the photo folder and the gallery screen.
	 */
	private int _id;

	private EditText nombre, telefono, precio, metros, dormitorios,
	banyos, observaciones, poblacion, direccion;
	private Spinner estado;
	private CheckBox ascensor, garaje, visto;
	private RatingBar nota;

	/**
	 * Record last loaded by obtenerDatos; it stays null when no "_id" was passed.
	 */
	private DatosTablaPisos datos;

	/**
	 * Menu from the latest onCreateOptionsMenu call, kept so establecerModo can rebuild it when
	 * switching to edit mode.
	 */
	private Menu menu;

	/**
	 * Request code for the camera intent, matched in onActivityResult.
	 */
	private static final int CAMARA = 1;


	/**
	 * Absolute path of the file created for the latest photo; onActivityResult deletes it when the
	 * capture does not return RESULT_OK.
	 */
	private String currentFotoPath;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
		setContentView (R.layout.activity_formulario);
		// Keeps the soft keyboard hidden when the form opens, even though it has text fields.
		getWindow ().setSoftInputMode (WindowManager.LayoutParams
				.SOFT_INPUT_STATE_ALWAYS_HIDDEN
		);
		Intent intent = getIntent ();
		Bundle extra = intent.getExtras ();
		// Without extras the widgets are never looked up and no mode is set.
		if (extra != null) {
			// Widgets must be bound before obtenerDatos fills them and before establecerModo
			// enables them.
			inicializarElementos ();
			if ( extra.containsKey ("_id") ) {
				_id = extra.getInt ("_id");
				obtenerDatos (_id);
			}

			// Mode is applied after loading so VISUALIZAR and EDITAR can take the title from the
			// loaded address; a missing MODO key reads as 0, which matches no mode.
			establecerModo (extra.getInt (ListaPisos.MODO));
			this.getSupportActionBar ().setDisplayHomeAsUpEnabled (true);
		}
	}

	private void inicializarElementos () {
		nombre = (EditText) findViewById (R.id.etFormNombre);
		direccion = (EditText) findViewById (R.id.etFormDireccion);
		poblacion = (EditText) findViewById (R.id.etFormPoblacion);
		telefono = (EditText) findViewById (R.id.etFormTelefono);
		precio = (EditText) findViewById (R.id.etFormPrecio);
		metros = (EditText) findViewById (R.id.etFormMetros);
		dormitorios = (EditText) findViewById (R.id.etFormDormitorios);
		banyos = (EditText) findViewById (R.id.etFormBanyos);
		estado = (Spinner) findViewById (R.id.spFormEstado);
        // Spinner options come from the estado array, and the stored estado is used as the
        // selection index, so the array order must match the saved values.
        ArrayAdapter<CharSequence> adapterSpinner = ArrayAdapter.createFromResource(this,
                R.array.estado, android.R.layout.simple_spinner_item);
        adapterSpinner
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        estado.setAdapter (adapterSpinner);
		ascensor = (CheckBox) findViewById (R.id.cbAscensor);
		garaje = (CheckBox) findViewById (R.id.cbGaraje);
		nota = (RatingBar) findViewById (R.id.rbFormNota);
		observaciones = (EditText) findViewById (R.id.etFormObservaciones);
		visto = (CheckBox) findViewById (R.id.cbVisto);
	}

	private void obtenerDatos (int id) {

		datos = ((BDAplicacion) getApplication ()).getDatos (id);
		nombre.setText (datos.getNombre ());
		direccion.setText (datos.getDireccion ());
		poblacion.setText (datos.getPoblacion ());
		telefono.setText (datos.getTelefono () + "");
		// Price is shown in the format made by convertirMoneda, so insertarDatos must undo it with
		// desconvertirMoneda before parsing.
		precio.setText (((BDAplicacion) getApplication ())
				.convertirMoneda (datos.getPrecio ()));
		metros.setText (datos.getMetros () + "");
		dormitorios.setText (datos.getDormitorios () + "");
		banyos.setText (datos.getBanyos () + "");
		estado.setSelection (datos.getEstado ());
		// Flags are stored as ints: 0 unchecks the box and any other value checks it.
		ascensor.setChecked (!(datos.getAscensor () == 0));
		garaje.setChecked (!(datos.getGaraje ()== 0));
		nota.setRating (datos.getNota ());
		observaciones.setText (datos.getObservaciones ());
		visto.setChecked (!(datos.getVisto () == 0));

	}

	private void insertarDatos () {

		String sNombre = nombre.getText ().toString ();
		String sDireccion = direccion.getText ().toString ();
		String sPoblacion = poblacion.getText ().toString ();
		// An empty field becomes "0". The phone is kept as an int: a number above 2147483647, such
		// as one of ten digits, is refused with a toast and nothing is saved.
		int iTelefono;
		try {
			iTelefono =
					Integer.parseInt (!telefono.getText ().toString ().equals ("") ? telefono
							.getText ().toString () :
							"0");
		} catch (NumberFormatException e) {
			Toast.makeText (this, getResources ().getString (R.string.telefono_no_valido),
					Toast.LENGTH_SHORT).show ();
			return;
		}
		// The shown price is turned back into digits before parsing; an empty field becomes "0",
		// which the required-field check below then refuses.
		int iPrecio =
				Integer.parseInt (!precio.getText ().toString ().equals ("") ?
						((BDAplicacion) getApplication ())
						.desconvertirMoneda (precio.getText ().toString ()) :
						"0"
				);
		// Metres, bedrooms and bathrooms also read an empty field as 0, but unlike phone and price
		// they may stay 0.
		int iMetros =
				Integer.parseInt (!metros.getText ().toString ().equals ("") ? metros
						.getText ().toString () : "0");
		int iDormitorios =
				Integer.parseInt (!dormitorios.getText ().toString ().equals ("") ?
						dormitorios.getText ().toString () :
						"0");
		int iBanyos =
				Integer.parseInt (!banyos.getText ().toString ().equals ("") ?
						banyos.getText ().toString () :
						"0");
		// ArrayAdapter uses the position as the item id, so the saved estado is the selected
		// index, matching what obtenerDatos feeds to setSelection.
		int iEstado = (int) estado.getSelectedItemId ();
		int iAscensor = (!ascensor.isChecked ()) ? 0 : 1;
		int iGaraje = (!garaje.isChecked ()) ? 0 : 1;
		float fNota = nota.getRating ();
		String sObservaciones = observaciones.getText ().toString ();
		int iVisto = (!visto.isChecked ()) ? 0 : 1;

		// Name, address, town, phone and price are required; a phone or price of 0 counts as
		// missing, so typing 0 is refused like leaving the field empty.
		if (sNombre.equals ("")
				|| sDireccion.equals ("")
				|| sPoblacion.equals ("")
				|| iTelefono == 0
				|| iPrecio == 0) {
			Toast
					.makeText (this, getResources ().getString (R.string.faltan_datos),
							Toast.LENGTH_SHORT).show ();
			return;
		}

		// In VISUALIZAR mode neither branch runs, so nothing is saved but the screen still closes
		// with RESULT_OK.
		if (modo == ListaPisos.CREAR) {
			((BDAplicacion) getApplication ()).insertarDatos (sNombre, sDireccion,
					sPoblacion, iTelefono, iPrecio, iMetros, iDormitorios, iBanyos, iEstado,
					iAscensor, iGaraje, fNota, sObservaciones, iVisto
			);
			Toast.makeText (this,
					getResources ().getString (R.string.titulo_formulario_crear),
					Toast.LENGTH_SHORT).show ();
		} else if (modo == ListaPisos.EDITAR) {
			((BDAplicacion) getApplication ()).actualizarDatos (_id, sNombre,
					sDireccion, sPoblacion, iTelefono, iPrecio, iMetros, iDormitorios,
					iBanyos, iEstado, iAscensor, iGaraje, fNota, sObservaciones, iVisto
			);
			Toast.makeText (
					this,
					getResources ().getString (R.string.confirmacion_actualizar_piso),
					Toast.LENGTH_SHORT).show ();
		}
		// RESULT_OK makes ListaPisos refresh its list in onActivityResult.
		setResult (Activity.RESULT_OK);
		finish ();
	}

	/**
	 * Leaves without saving; RESULT_CANCELED makes ListaPisos skip its refresh.
	 */
	private void cancelar () {
		setResult (Activity.RESULT_CANCELED);
		finish ();
	}

	/**
	 * Sets the mode, the title and the editable state; VISUALIZAR and EDITAR title the screen from
	 * the address field, so that field must already be filled.
	 */
	private void establecerModo (int m) {
		modo = m;
		if (modo == ListaPisos.VISUALIZAR) {
			setTitle (direccion.getText ().toString ());
			setEdicion (false);
		}

		if (modo == ListaPisos.EDITAR) {
			setTitle (direccion.getText ().toString ());
			setEdicion (true);
			// Rebuilds the menu so the edit items replace the view items; this relies on menu
			// having been set by an earlier onCreateOptionsMenu call.
			this.onCreateOptionsMenu (menu);
		}

		if (modo == ListaPisos.CREAR) {
			setTitle (getResources ().getString (R.string.titulo_formulario_crear));
			setEdicion (true);
		}
	}

	/**
	 * Enables or disables every input at once; the nine text fields get black text whichever value
	 * opcion has.
	 */
	private void setEdicion (boolean opcion) {
		nombre.setEnabled (opcion);
		direccion.setEnabled (opcion);
		poblacion.setEnabled (opcion);
		telefono.setEnabled (opcion);
		precio.setEnabled (opcion);
		metros.setEnabled (opcion);
		dormitorios.setEnabled (opcion);
		banyos.setEnabled (opcion);
		estado.setEnabled (opcion);
		ascensor.setEnabled (opcion);
		garaje.setEnabled (opcion);
		nota.setEnabled (opcion);
		observaciones.setEnabled (opcion);
		visto.setEnabled (opcion);

		nombre.setTextColor (Color.BLACK);
		direccion.setTextColor (Color.BLACK);
		poblacion.setTextColor (Color.BLACK);
		telefono.setTextColor (Color.BLACK);
		precio.setTextColor (Color.BLACK);
		metros.setTextColor (Color.BLACK);
		dormitorios.setTextColor (Color.BLACK);
		banyos.setTextColor (Color.BLACK);
		observaciones.setTextColor (Color.BLACK);


	}


	/**
	 * Asks before deleting. The dialog cannot be cancelled by back or an outside touch, and only
	 * OK deletes the record, sets RESULT_OK and closes; the negative button just dismisses.
	 */
	private void borrar (final int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder (this);
		builder.setTitle (getResources ().getString (R.string.titulo_eliminar_piso));
		builder.setMessage (getResources ().getString (R.string.mensaje_eliminar_piso));
		builder.setCancelable (false);
		builder.setPositiveButton (getResources ().getString (android.R.string.ok),
				new DialogInterface.OnClickListener () {

					@Override
					public void onClick (DialogInterface dialog, int which) {
						((BDAplicacion) getApplication ()).borrarDatos (id);
						Toast.makeText (Formulario.this,
								getResources ().getString (R.string.confirmacion_eliminar_piso),
								Toast.LENGTH_SHORT).show ();
						Formulario.this.setResult (Activity.RESULT_OK);
						finish ();

					}
				}
		);
		builder.setNegativeButton (android.R.string.no, null);
		AlertDialog dialog = builder.create ();
		dialog.show ();
	}

	/**
	 * Stores the menu and clears it before inflating, so a second call after a mode change swaps
	 * the item set instead of adding to it.
	 */
	public boolean onCreateOptionsMenu (Menu menu) {
		this.menu = menu;
		menu.clear ();
		if (modo == ListaPisos.VISUALIZAR) {
			getMenuInflater ().inflate (R.menu.formulario_ver, menu);
		} else {
			getMenuInflater ().inflate (R.menu.formulario_editar, menu);
		}
		return true;
	}

	/**
	 * Each handled item returns true; unknown ids fall through to the superclass.
	 */
	public boolean onOptionsItemSelected (MenuItem item) {
		int id = item.getItemId ();

		// The settings item is consumed with no action.
		if (id == R.id.action_settings) {
			return true;
		}

		if (id == R.id.menu_anyadir) {
			insertarDatos ();
			return true;
		}

		if (id == R.id.menu_cancelar) {
			cancelar ();
			return true;
		}

		if (id == R.id.menu_borrar) {
			borrar (_id);
			return true;
		}

		if (id == R.id.menu_editar) {
			establecerModo (ListaPisos.EDITAR);
			return true;
		}

		if (id == R.id.menu_fotos) {
			new AbrirGaleriaTask().execute();
			return true;
		}
		
		if (id == R.id.menu_hacer_fotos){
			hacerFoto();
			return true;
		}

		return super.onOptionsItemSelected (item);
	}
	/**
	 * Launches the camera only when some app handles the intent and the target file was created;
	 * on an IOException the stack trace is printed and nothing is launched.
	 */
	private void hacerFoto() {

		Intent i = new Intent (MediaStore.ACTION_IMAGE_CAPTURE);
		if (i.resolveActivity (getPackageManager ()) != null) {

			File fotoFile = null;
			try {
				fotoFile = crearFicheroImagen ();
			} catch (IOException e) {
				e.printStackTrace ();
			}

			if (fotoFile != null) {
				// The camera writes the full image straight to this file instead of returning it
				// in the result intent.
				i.putExtra (MediaStore.EXTRA_OUTPUT, Uri.fromFile (fotoFile));
				startActivityForResult (i, CAMARA);
			}
		}
	}

	@SuppressLint("SimpleDateFormat")
	private File crearFicheroImagen() throws IOException {

		// Name is "JPEG_", the current time as yyyyMMdd_HHmmss and "_"; createTempFile then
		// appends a unique suffix and ".jpg", so two photos in the same second still get different
		// files.
		String timeStamp =  new SimpleDateFormat ("yyyyMMdd_HHmmss").
				format (new Date ());
		String imageFileName = "JPEG_" + timeStamp + "_";
		File image;
		// The photo folder is set for this _id before it is read, so the photo lands in this
		// flat's folder whichever flat was initialised last.
		BDAplicacion app = ((BDAplicacion) getApplication ());
		app.inicialiarListaFotos (_id);
		File storageDir = new File (BDAplicacion.CARPETA_FOTOS);
		image = File.createTempFile (imageFileName, ".jpg",
				storageDir);
		// Kept so onActivityResult can remove the file if the capture is cancelled or fails.
		currentFotoPath = image.getAbsolutePath ();
		return image;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult (requestCode, resultCode, intent);
		
		// On success the image already sits in the file, so only a toast is shown.
		if(requestCode == CAMARA && resultCode == RESULT_OK){
		Toast.makeText (this,
				getResources ().getString (R.string.foto_realizada),
				Toast.LENGTH_SHORT).show ();
		}else{
			// Any other outcome deletes the file made for this capture, and the toast appears only
			// when that deletion succeeds.
			File file = new File(currentFotoPath);
			if(file.delete()){
				Toast.makeText (this,
						getResources ().getString (R.string.foto_no_guardada),
						Toast.LENGTH_SHORT).show ();
			}
		}

	}
	/**
	 * Shows an indeterminate progress dialog, opens the photo gallery screen for this record's
	 * _id, and dismisses the dialog when the background step returns.
	 */
	private class AbrirGaleriaTask extends AsyncTask<Void, Void, Void>{
		ProgressDialog dialog;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute ();
			dialog = ProgressDialog.show (Formulario.this, null,
					getResources ().getString (R.string.texto_dialogo),
					true);
	
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute (result);
			dialog.dismiss ();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The gallery gets the record id under the same "_id" key that Formulario reads.
			Intent i = new Intent (Formulario.this, GaleriaFotosFrag.class);
			Bundle extras = new Bundle();
			extras.putInt ("_id", _id);
			i.putExtras(extras);
			startActivity (i);
			return null;
		}

	}

}
