package ad.listeners

import com.garvira.media.hide.picture.image.activities.SplashActivity

class SplashAdListener(val activity: SplashActivity) : e.j.b.c.a.c() {
    override fun b() {
        activity.finish()
    }

    override fun c(errorCode: Int) {

    }

    override fun f() {

    }

    override fun g() {

    }

    override fun h() {

    }

    override fun q() {

    }
}
