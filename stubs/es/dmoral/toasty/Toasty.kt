// Stand-in for Toasty (com.github.GrenderG:Toasty, served only by JitPack): only the Config calls
// the app makes; apply keeps the toast position for the app's Toasty toasts.
package es.dmoral.toasty

object Toasty {

    internal var gravity: Int = -1
        private set
    internal var xOffset: Int = 0
        private set
    internal var yOffset: Int = 0
        private set

    class Config private constructor() {

        private var gravity = -1
        private var xOffset = 0
        private var yOffset = 0

        fun setGravity(gravity: Int, xOffset: Int, yOffset: Int): Config {
            this.gravity = gravity
            this.xOffset = xOffset
            this.yOffset = yOffset
            return this
        }

        fun apply() {
            Toasty.gravity = gravity
            Toasty.xOffset = xOffset
            Toasty.yOffset = yOffset
        }

        companion object {
            @JvmStatic
            fun getInstance(): Config = Config()
        }
    }
}
