/*
 * Checks the launcher list screen: the ten sample pisos and their row views, and the drawer's
 * entries and icons. It also checks that the start leaves no cursor open from the empty-table
 * check, and that a second start adds no rows. Other tests toggle the drawer with the home button
 * and let its animation finish, and check that back asks before leaving.
 */
package com.telsano.tuhogar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.telsano.tuhogar.ayuda.Ayuda;
import com.telsano.tuhogar.basedatos.TablaPisos;
import com.telsano.tuhogar.pisos.DatosTablaPisos;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class ListaPisosTest extends PruebaTuHogar {

	@Test
	public void arrancaConLosDiezPisosDeEjemploYElCajon() {
		ListView lv = (ListView) lista.findViewById(R.id.lvListaPisos);
		assertEquals(10, lv.getCount());
		View primera = fila(R.id.lvListaPisos, 0);
		DatosTablaPisos piso = ListaPisos.adapter.getItem(0);
		assertEquals(piso.getDireccion(), texto(primera, R.id.tvListaDireccion));
		assertEquals(app().convertirMoneda(piso.getPrecio()), texto(primera, R.id.tvListaPrecio));
		// The first sample row is shown with a nota of 1 star and is marked as visto, so its icon
		// is visible with a drawable.
		assertEquals(1f, ((RatingBar) primera.findViewById(R.id.rbListaNota)).getRating(), 0);
		ImageView visto = (ImageView) primera.findViewById(R.id.ivListaVisto);
		assertEquals(View.VISIBLE, visto.getVisibility());
		assertNotNull(visto.getDrawable());

		// the header, then Visitas, Contactar and Ayuda, each with its icon
		ListView cajon = (ListView) lista.findViewById(R.id.left_drawer);
		assertEquals(4, cajon.getCount());
		String[] titulos = {"Visitas", "Contactar", "Ayuda"};
		// Drawer entries sit one position past the header, hence i + 1.
		for (int i = 0; i < 3; i++) {
			View entrada = fila(R.id.left_drawer, i + 1);
			assertEquals(titulos[i], texto(entrada, R.id.tvMenuLateral));
			assertNotNull(((ImageView) entrada.findViewById(R.id.ivIconLateral)).getDrawable());
		}

		// the start's look for an empty table leaves no cursor open
		for (Throwable abierto : ShadowCloseGuard.getErrors()) {
			// A leaked cursor appears in the close guard's errors with the stack where it was
			// opened; any frame in TablaPisos.isEmpty would mean that check left its cursor open.
			for (StackTraceElement paso : abierto.getStackTrace()) {
				assertFalse(paso.toString(), paso.getClassName().equals(TablaPisos.class.getName())
						&& paso.getMethodName().equals("isEmpty"));
			}
		}

		// a second start finds the table filled and adds nothing
		app().onCreate();
		// The restarted application finds the table already filled, so the new list still shows 10
		// rows.
		ListaPisos otra = Robolectric.buildActivity(ListaPisos.class).setup().get();
		assertEquals(10, ((ListView) otra.findViewById(R.id.lvListaPisos)).getCount());
	}

	@Test
	public void elBotonDeInicioAbreYCierraElCajon() {
		DrawerLayout cajon = (DrawerLayout) lista.findViewById(R.id.drawer_layout);
		RoboMenuItem inicio = new RoboMenuItem(android.R.id.home);
		// Home toggles the drawer: the first press opens it and the second closes it.
		lista.onOptionsItemSelected(inicio);
		animar();
		assertTrue(cajon.isDrawerOpen(GravityCompat.START));
		lista.onOptionsItemSelected(inicio);
		animar();
		assertFalse(cajon.isDrawerOpen(GravityCompat.START));

		lista.onOptionsItemSelected(inicio);
		animar();
		// With the drawer open, choosing Ayuda must also close it as the new screen starts.
		abrirDelCajon(3, Ayuda.class);
		animar();
		assertFalse(cajon.isDrawerOpen(GravityCompat.START));
	}

	/** Lets the drawer's animation run to its end. */
	private void animar() {
		// Runs a second of posted work, draws the window once so the drawer can step its
		// animation, then idles the rest.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		lista.getWindow().getDecorView().draw(new Canvas());
		esperar();
	}

	@Test
	public void atrasPreguntaYCancelarSigueEnLaLista() {
		// Back shows a dialog instead of closing the list, and its negative button keeps the list
		// open.
		lista.onBackPressed();
		AlertDialog dialogo = pulsar(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(lista.getString(R.string.mensaje_salir),
				shadowOf(dialogo).getMessage().toString());
		assertFalse(dialogo.isShowing());
		assertFalse(lista.isFinishing());
	}
}
