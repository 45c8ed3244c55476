// Stand-in for the photo-editor library's intent builder, which is not served: the tools are not
// rebuilt, their switches return the builder; b() carries the values to EditorActivity.
package w5

import android.content.Context
import android.content.Intent

class a_2(context: Context, private val source: String?, private val output: String?) {

    private var title: String? = null
    private var flag: String? = null

    fun e() = this
    fun k() = this
    fun j() = this
    fun l() = this
    fun h() = this
    fun g() = this
    fun m() = this
    fun f() = this
    fun n() = this
    fun c(enabled: Boolean) = this
    fun d(enabled: Boolean) = this
    fun i(title: String) = apply { this.title = title }
    fun a(flag: String) = apply { this.flag = flag }

    fun b() = Intent()
        .putExtra(EXTRA_SOURCE, source)
        .putExtra(EXTRA_OUTPUT, output)
        .putExtra(EXTRA_TITLE, title)
        .putExtra(EXTRA_FLAG, flag)

    companion object {
        const val EXTRA_SOURCE = "source"
        const val EXTRA_OUTPUT = "output"
        const val EXTRA_TITLE = "title"
        const val EXTRA_FLAG = "flag"
    }
}
