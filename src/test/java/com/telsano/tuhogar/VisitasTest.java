/*
 * Drives the Visitas screen opened from the drawer. fecha opens the date picker, sets a day and
 * returns the button's text, day first; the time is set the same way. A visit is refused while a
 * field is missing or the phone has ten digits. Once valid, it starts an ACTION_EDIT for a
 * calendar event one hour long and adds a piso to the list.
 */
package com.telsano.tuhogar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.telsano.tuhogar.visitas.VisitasActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

public class VisitasTest extends PruebaTuHogar {

	private VisitasActivity visitas;

	/**
	 * Months are zero-based as in Calendar, so (2027, OCTOBER, 5) is shown as 05/10/2027.
	 */
	private String fecha(int anyo, int mes, int dia) {
		visitas.findViewById(R.id.btVisitasFecha).performClick();
		esperar();
		((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(anyo, mes, dia);
		pulsar(DialogInterface.BUTTON_POSITIVE);
		return texto(visitas, R.id.btVisitasFecha);
	}

	@Test
	public void laVisitaVaAlCalendarioYALaLista() {
		visitas = abrirDelCajon(1, VisitasActivity.class);
		// Setting the date twice checks that the second choice replaces the first.
		assertEquals("01/01/2028", fecha(2028, Calendar.JANUARY, 1));
		assertEquals("05/10/2027", fecha(2027, Calendar.OCTOBER, 5));
		visitas.findViewById(R.id.btVisitasHora).performClick();
		esperar();
		((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(9, 7);
		// 9:07 must be shown zero-padded as 09:07.
		pulsar(DialogInterface.BUTTON_POSITIVE);
		assertEquals("09:07", texto(visitas, R.id.btVisitasHora));

		escribir(visitas, R.id.etVisitasNombre, "Luis");
		escribir(visitas, R.id.etVisitasDireccion, "Calle Ancha, 7");
		escribir(visitas, R.id.etVisitasTelefono, "600123123");
		escribir(visitas, R.id.etVisitasPrecio, "90000");
		// Poblacion is still empty, so this save is refused with "Faltan datos".
		menu(visitas, R.id.menu_anyadir_visitas);
		assertEquals("Faltan datos", ShadowToast.getTextOfLatestToast());
		assertFalse(visitas.isFinishing());
		assertEquals(10, app().getDatos().size());

		escribir(visitas, R.id.etVisitasPoblacion, "Albacete");
		// a phone of ten digits does not fit the int that holds it: refused, with nothing sent
		escribir(visitas, R.id.etVisitasTelefono, "6001231234");
		menu(visitas, R.id.menu_anyadir_visitas);
		assertEquals(visitas.getString(R.string.telefono_no_valido),
				ShadowToast.getTextOfLatestToast());
		assertFalse(visitas.isFinishing());
		// No activity was started, so no calendar event is sent for the refused visit.
		assertNull(shadowOf(visitas).peekNextStartedActivity());
		assertEquals(10, app().getDatos().size());

		escribir(visitas, R.id.etVisitasTelefono, "600123123");
		menu(visitas, R.id.menu_anyadir_visitas);
		Intent evento = shadowOf(visitas).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, evento.getAction());
		assertEquals("vnd.android.cursor.item/event", evento.getType());
		// beginTime is read back in the default time zone so each field can be compared.
		Calendar inicio = Calendar.getInstance();
		inicio.setTimeInMillis(evento.getLongExtra("beginTime", 0));
		assertEquals(2027, inicio.get(Calendar.YEAR));
		assertEquals(Calendar.OCTOBER, inicio.get(Calendar.MONTH));
		assertEquals(5, inicio.get(Calendar.DAY_OF_MONTH));
		assertEquals(9, inicio.get(Calendar.HOUR_OF_DAY));
		assertEquals(7, inicio.get(Calendar.MINUTE));
		// endTime must be one hour, 3600000 ms, after beginTime.
		assertEquals(inicio.getTimeInMillis() + 3600000, evento.getLongExtra("endTime", 0));
		assertEquals("Visita piso", evento.getStringExtra("title"));
		assertEquals("Visita en Calle Ancha, 7 con Luis", evento.getStringExtra("description"));
		assertEquals("Calle Ancha, 7", evento.getStringExtra("eventLocation"));
		assertTrue(visitas.isFinishing());
		// The list shows 11 rows once the looper idles, with no volver call from the test.
		esperar();
		assertEquals(11, ((ListView) lista.findViewById(R.id.lvListaPisos)).getCount());
	}

	@Test
	public void cancelarCierraSinGuardar() {
		visitas = abrirDelCajon(1, VisitasActivity.class);
		escribir(visitas, R.id.etVisitasNombre, "Luis");
		menu(visitas, R.id.menu_cancelar_visitas);
		assertTrue(visitas.isFinishing());
		// Cancel finishes the screen, and the application's data keeps its 10 pisos.
		assertEquals(10, app().getDatos().size());
	}
}
