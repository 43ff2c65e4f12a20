package com.telsano.tuhogar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.telsano.tuhogar.aplicacion.BDAplicacion;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app from its launcher activity, as a user does, and walks its screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaTuHogar {

	protected ListaPisos lista;
	/** The intent with which the list started the screen now open. */
	protected Intent pedido;

	@Before
	public void arrancar() {
		// AsyncTasks run at once, so the gallery and the photos load before the looper idles.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Intent inicio = app().getPackageManager().getLaunchIntentForPackage("com.telsano.tuhogar");
		assertEquals(ListaPisos.class.getName(), inicio.getComponent().getClassName());
		lista = Robolectric.buildActivity(ListaPisos.class, inicio).setup().get();
	}

	protected BDAplicacion app() {
		return (BDAplicacion) RuntimeEnvironment.getApplication();
	}

	protected void esperar() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The row that the list's adapter shows at that position. */
	protected View fila(int idLista, int posicion) {
		AbsListView lv = (AbsListView) lista.findViewById(idLista);
		return lv.getAdapter().getView(posicion, null, lv);
	}

	protected void tocar(int idLista, int posicion) {
		AbsListView lv = (AbsListView) lista.findViewById(idLista);
		lv.performItemClick(fila(idLista, posicion), posicion, 0);
		esperar();
	}

	/** Builds the screen that the activity started last, which must be of that class. */
	protected <T extends Activity> T abierta(Activity desde, Class<T> clase) {
		Intent i = shadowOf(desde).getNextStartedActivity();
		assertEquals(clase.getName(), i.getComponent().getClassName());
		if (desde == lista) {
			pedido = i;
		}
		return Robolectric.buildActivity(clase, i).setup().get();
	}

	/** Hands the list the result with which the screen closed. */
	protected void volver(Activity hija) {
		shadowOf(lista).receiveResult(pedido, shadowOf(hija).getResultCode(),
				shadowOf(hija).getResultIntent());
		esperar();
	}

	protected Formulario abrirPiso(int posicion) {
		tocar(R.id.lvListaPisos, posicion);
		return abierta(lista, Formulario.class);
	}

	protected <T extends Activity> T abrirDelCajon(int posicion, Class<T> clase) {
		tocar(R.id.left_drawer, posicion);
		return abierta(lista, clase);
	}

	protected String texto(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	protected String texto(Activity a, int id) {
		return texto(a.getWindow().getDecorView(), id);
	}

	protected void escribir(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	/** Presses that button of the dialog shown last, and returns the dialog. */
	protected AlertDialog pulsar(int boton) {
		AlertDialog dialogo = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialogo.getButton(boton).performClick();
		esperar();
		return dialogo;
	}

	protected void menu(Activity a, int id) {
		shadowOf(a).clickMenuItem(id);
		esperar();
	}
}
