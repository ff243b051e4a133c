/*
 * Runnable that, when run, passes its Splash to Splash.navigateToMain.
 */
package unnamed;

import com.raltador.sqlite.manager.Splash;

public class SplashTask implements Runnable{
	
	final Splash splash;
	
	public SplashTask (Splash splash){
		this.splash=splash;
	}
	
	@Override
	public void run(){
		Splash.navigateToMain (splash);
	}
}
