/*
 * Checks the photo flow against real files in external storage, with one folder per piso _id.
 * galeria opens a piso's form, enters the gallery and forces each grid cell to load, then returns
 * the decoded bitmaps. Tests use them to count photos and check their scaled size. The capture
 * test registers a fake camera and media provider and takes a photo for one piso. It checks where
 * the file lands, the toasts shown, and that a cancelled capture removes its file.
 */
package com.telsano.tuhogar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import javax.imageio.ImageIO;

public class FotosTest extends PruebaTuHogar {

	private File carpeta(int _id) {
		// Each piso has its own folder, named by its _id under TuHogar; the capture test expects
		// the camera's output file in this folder.
		return new File(Environment.getExternalStorageDirectory(), "TuHogar/" + _id);
	}

	private void imagen(File fichero) throws IOException {
		fichero.getParentFile().mkdirs();
		// Writes an 800x400 image, larger than a gallery cell, so the downscaling can be measured.
		ImageIO.write(new BufferedImage(800, 400, BufferedImage.TYPE_INT_RGB), "png", fichero);
	}

	/** The file into which the camera is to write the photo. */
	private File salida(Intent captura) {
		return new File(((Uri) captura.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
	}

	private int posicionDe(int _id) {
		int posicion = 0;
		// A linear search by _id, because the list's row order does not follow _id.
		while (ListaPisos.adapter.getItem(posicion).get_id() != _id) {
			posicion++;
		}
		return posicion;
	}

	/** Opens the gallery from the flat's form, and returns the bitmaps that it shows. */
	private BitmapDrawable[] galeria(int _id) {
		// AppCompat's TintResources load the progress dialog's drawable class through the system
		// class loader, which under Robolectric is not the sandbox's: one progress bar on the
		// application's resources leaves the sandbox's class in the inflater's cache.
		new ProgressBar(app());
		Formulario form = abrirPiso(posicionDe(_id));
		menu(form, R.id.menu_fotos);
		GaleriaFotosFrag galeria = abierta(form, GaleriaFotosFrag.class);
		esperar();
		GridView rejilla = (GridView) galeria.findViewById(R.id.gvGaleriaFotos);
		// Cells are built one by one with getView, and the looper is idled after each so the
		// loaded bitmap is set before the drawable is read.
		BitmapDrawable[] fotos = new BitmapDrawable[rejilla.getCount()];
		for (int i = 0; i < fotos.length; i++) {
			ImageView foto = (ImageView) rejilla.getAdapter().getView(i, null, rejilla);
			esperar();
			fotos[i] = (BitmapDrawable) foto.getDrawable();
		}
		return fotos;
	}

	@Test
	public void laGaleriaMuestraLasFotosDeSuPiso() throws IOException {
		imagen(new File(carpeta(3), "uno.png"));
		imagen(new File(carpeta(3), "dos.png"));
		BitmapDrawable[] fotos = galeria(3);
		assertEquals(2, fotos.length);
		for (BitmapDrawable foto : fotos) {
			// 800x400 asked as 300x100: halved once, as halving twice would go under 300
			assertEquals(400, foto.getBitmap().getWidth());
			assertEquals(200, foto.getBitmap().getHeight());
		}
		// Nothing was written under piso 4's folder, so its grid has no cells.
		assertEquals(0, galeria(4).length);
	}

	/**
	 * The device's media scanner, which Android asks about a photo file of an app that targets
	 * under 30: it answers with the file's own uri.
	 */
	public static class Medios extends ContentProvider {
		/**
		 * Whatever method is asked for, the answer carries Uri.fromFile of the given path under
		 * EXTRA_STREAM.
		 */
		@Override
		public Bundle call(String metodo, String ruta, Bundle extras) {
			Bundle escaneado = new Bundle();
			escaneado.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(ruta)));
			return escaneado;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			// The remaining operations are not needed by these tests and return null or 0.
			return null;
		}

		@Override
		public String getType(Uri u) {
			return null;
		}

		@Override
		public Uri insert(Uri u, ContentValues v) {
			return null;
		}

		@Override
		public int delete(Uri u, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri u, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	@Test
	public void laFotoHechaQuedaEnLaCarpetaDeSuPiso() throws IOException {
		// Registers Medios under MediaStore's authority so the scan call reaches it.
		Robolectric.buildContentProvider(Medios.class).create(MediaStore.AUTHORITY);
		ResolveInfo camara = new ResolveInfo();
		camara.activityInfo = new ActivityInfo();
		camara.activityInfo.packageName = "camara";
		camara.activityInfo.name = "Camara";
		// This lets an ACTION_IMAGE_CAPTURE intent resolve to an activity, so the form has a
		// camera to start.
		shadowOf(app().getPackageManager()).addResolveInfoForIntent(
				new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camara);
		// Opens piso 1's gallery first, so the shared photo list holds piso 1 when the photo for
		// piso 2 is taken; afterwards piso 1 must still show 0 photos.
		galeria(1);

		Formulario form = abrirPiso(posicionDe(2));
		menu(form, R.id.menu_hacer_fotos);
		Intent captura = shadowOf(form).getNextStartedActivity();
		File foto = salida(captura);
		assertEquals(carpeta(2), foto.getParentFile());
		// The test writes the image itself in the camera's place, then returns RESULT_OK to the
		// form.
		imagen(foto);
		shadowOf(form).receiveResult(captura, Activity.RESULT_OK, null);
		esperar();
		assertEquals(form.getString(R.string.foto_realizada), ShadowToast.getTextOfLatestToast());
		assertEquals(1, galeria(2).length);
		assertEquals(0, galeria(1).length);

		menu(form, R.id.menu_hacer_fotos);
		captura = shadowOf(form).getNextStartedActivity();
		File cancelada = salida(captura);
		// The output file exists before the camera answers, and a cancel must delete it.
		assertTrue(cancelada.exists());
		shadowOf(form).receiveResult(captura, Activity.RESULT_CANCELED, null);
		esperar();
		assertFalse(cancelada.exists());
		assertEquals(form.getString(R.string.foto_no_guardada), ShadowToast.getTextOfLatestToast());
	}
}
