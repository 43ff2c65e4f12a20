/*
 * Covers the Formulario screen opened from the list: viewing a row read-only, creating a piso that
 * must pass the required-field and phone checks, editing and saving, cancelling, and deleting
 * after a confirmation. Each test starts from the ten sample pisos and acts through menu items and
 * dialogs. volver hands the form's result back to the list, and the test then checks both the
 * list's rows and the data the application holds.
 */
package com.telsano.tuhogar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.RatingBar;

import com.telsano.tuhogar.pisos.DatosTablaPisos;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

public class FormularioTest extends PruebaTuHogar {

	/**
	 * Counts the rows the list view shows, read after volver to see what the list holds once the
	 * result is delivered.
	 */
	private int filas() {
		return ((ListView) lista.findViewById(R.id.lvListaPisos)).getCount();
	}

	@Test
	public void tocarUnaFilaMuestraSuPiso() {
		DatosTablaPisos piso = ListaPisos.adapter.getItem(2);
		Formulario form = abrirPiso(2);
		assertEquals(piso.getDireccion(), form.getTitle().toString());
		assertEquals(piso.getNombre(), texto(form, R.id.etFormNombre));
		assertEquals(String.valueOf(piso.getTelefono()), texto(form, R.id.etFormTelefono));
		// Opened from a row, the form starts read-only, with menu_editar in its menu but no
		// menu_anyadir.
		assertFalse(form.findViewById(R.id.etFormNombre).isEnabled());
		RoboMenu menu = new RoboMenu(form);
		form.onCreateOptionsMenu(menu);
		assertNotNull(menu.findItem(R.id.menu_editar));
		assertNull(menu.findItem(R.id.menu_anyadir));
	}

	@Test
	public void nuevoPisoSoloSeGuardaConLosDatosObligatorios() {
		menu(lista, R.id.menu_nuevo);
		Formulario form = abierta(lista, Formulario.class);
		assertEquals(form.getString(R.string.titulo_formulario_crear), form.getTitle().toString());
		escribir(form, R.id.etFormNombre, "Ana");
		escribir(form, R.id.etFormDireccion, "Calle Mayor, 1");
		escribir(form, R.id.etFormTelefono, "600111222");
		escribir(form, R.id.etFormPrecio, "120000");
		menu(form, R.id.menu_anyadir);
		// Poblacion is still empty, so the save is refused with faltan_datos, the form stays open
		// and the data keeps its 10 pisos.
		assertEquals(form.getString(R.string.faltan_datos), ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		assertEquals(10, app().getDatos().size());

		escribir(form, R.id.etFormPoblacion, "Albacete");
		// 6001112223 is over the int maximum of 2147483647 that telefono is held in, so this save
		// is refused as not valid.
		escribir(form, R.id.etFormTelefono, "6001112223");
		menu(form, R.id.menu_anyadir);
		assertEquals(form.getString(R.string.telefono_no_valido), ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		assertEquals(10, app().getDatos().size());

		escribir(form, R.id.etFormTelefono, "600111222");
		menu(form, R.id.menu_anyadir);
		// Only the third attempt, with all fields and a nine-digit phone, ends the form with
		// RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		volver(form);
		assertEquals(11, filas());
		// The list does not keep insertion order (see the nota ordering in the edit test), so the
		// new row is found by its address before it is opened.
		int nueva = 0;
		while (!ListaPisos.adapter.getItem(nueva).getDireccion().equals("Calle Mayor, 1")) {
			nueva++;
		}
		assertEquals("Calle Mayor, 1", abrirPiso(nueva).getTitle().toString());
	}

	@Test
	public void editarGuardaLosCambiosConElPrecioEnCualquierIdioma() {
		Locale antes = Locale.getDefault();
		try {
			// Runs once in English and once in Spanish; the saved precio must come back unchanged
			// whichever locale formats it in the form.
			for (Locale idioma : new Locale[] {Locale.ENGLISH, new Locale("es", "ES")}) {
				Locale.setDefault(idioma);
				DatosTablaPisos piso = ListaPisos.adapter.getItem(5);
				Formulario form = abrirPiso(5);
				menu(form, R.id.menu_editar);
				assertTrue(form.findViewById(R.id.etFormNombre).isEnabled());
				escribir(form, R.id.etFormNombre, "editado " + idioma);
				((RatingBar) form.findViewById(R.id.rbFormNota)).setRating(0.5f);
				// A nota of 0.5 is expected to sort below every sample, so after saving the piso
				// must be the last row, position 9.
				menu(form, R.id.menu_anyadir);
				assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
				volver(form);

				DatosTablaPisos guardado = app().getDatos(piso.get_id());
				assertEquals("editado " + idioma, guardado.getNombre());
				assertEquals(piso.getPrecio(), guardado.getPrecio());
				// the worst nota now goes last
				assertEquals(piso, ListaPisos.adapter.getItem(9));
				assertEquals(0.5f, ((RatingBar) fila(R.id.lvListaPisos, 9)
						.findViewById(R.id.rbListaNota)).getRating(), 0);
			}
		} finally {
			// Restores the default locale even when an assertion fails, so later tests do not run
			// in Spanish.
			Locale.setDefault(antes);
		}
	}

	@Test
	public void cancelarCierraSinCambiarNada() {
		DatosTablaPisos piso = ListaPisos.adapter.getItem(0);
		Formulario form = abrirPiso(0);
		menu(form, R.id.menu_editar);
		escribir(form, R.id.etFormNombre, "otro");
		menu(form, R.id.menu_cancelar);
		assertTrue(form.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(form).getResultCode());
		// Cancel returns RESULT_CANCELED, and the stored nombre is still the original rather than
		// "otro".
		assertEquals(piso.getNombre(), app().getDatos(piso.get_id()).getNombre());
	}

	@Test
	public void borrarPideConfirmacionYLaListaSigueAbriendoElPisoTocado() {
		DatosTablaPisos borrado = ListaPisos.adapter.getItem(0);
		Formulario form = abrirPiso(0);
		menu(form, R.id.menu_borrar);
		// The negative button goes first: the dialog closes, the form stays open and nothing is
		// deleted.
		AlertDialog dialogo = pulsar(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(form.getString(R.string.titulo_eliminar_piso), shadowOf(dialogo).getTitle());
		assertFalse(form.isFinishing());
		assertEquals(10, app().getDatos().size());

		menu(form, R.id.menu_borrar);
		pulsar(DialogInterface.BUTTON_POSITIVE);
		assertEquals(form.getString(R.string.confirmacion_eliminar_piso),
				ShadowToast.getTextOfLatestToast());
		volver(form);
		assertEquals(9, filas());
		// Looking up a deleted _id gives an object whose _id is 0, not null.
		assertEquals(0, app().getDatos(borrado.get_id()).get_id());

		// Row 0 must now open the piso that is first in the application's data, not the removed
		// one.
		DatosTablaPisos primero = app().getDatos().get(0);
		assertEquals(primero.getDireccion(), abrirPiso(0).getTitle().toString());
	}
}
