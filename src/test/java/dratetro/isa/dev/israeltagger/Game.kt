package dratetro.isa.dev.israeltagger

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/**
 * The program as it is started: the stand-in loader with the mod in the stand-in game client, in a JVM of its own, its
 * settings pointed at the data server; Alex is the local player.
 */
class Game(gameDir: Path, server: HttpServer) : AutoCloseable {
    val cache: Path = gameDir.resolve("config/israeltagger/players.json")
    private val output = StringBuffer()
    private val base = "http://127.0.0.1:${server.address.port}"
    private val process = ProcessBuilder(
        Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-Disraeltagger.firestore=$base",
        "-Disraeltagger.heads=$base", "-cp", "$target/classes${File.pathSeparator}${Files.readString(target.resolve("classpath.txt")).trim()}",
        "standin.loader.Launcher", "--username", "Alex", "--players", "Steve,Notch,Jeb,Dinnerbone,HT3Alex", "--gameDir", gameDir.toString()
    ).redirectErrorStream(true).start()
    private val reader = thread { process.inputStream.bufferedReader().forEachLine { output.append(it).append('\n') } }

    val printed: String get() = output.toString()

    fun type(vararg lines: String) = lines.forEach {
        process.outputStream.write("$it\n".toByteArray())
        process.outputStream.flush()
    }

    fun await(done: () -> Boolean) = await(output, done)

    /** Waits for the start fetch to save the tier data. */
    fun fetched() = apply { await { Files.exists(cache) } }

    /** Types the lines, ends the input and gives all that the program printed. */
    fun run(vararg lines: String): String {
        type(*lines)
        close()
        return printed
    }

    override fun close() {
        if (process.isAlive) process.outputStream.close()
        check(process.waitFor(30, TimeUnit.SECONDS)) { "the program did not end; it printed:\n$output" }
        reader.join()
    }

    companion object {
        val project: Path = Path.of(Game::class.java.protectionDomain.codeSource.location.toURI()).parent.parent
        private val target: Path = project.resolve("target")

        /** Waits at most 20 s for done; what tells what was waited for when it times out. */
        fun await(what: Any, done: () -> Boolean) {
            val end = System.nanoTime() + 20_000_000_000
            while (!done()) {
                check(System.nanoTime() < end) { "timed out; $what" }
                Thread.sleep(50)
            }
        }

        /** The line printed for a player in the first frame after the line that holds text. */
        fun frameAfter(printed: String, text: String, player: String): String {
            val lines = printed.lines()
            return lines.drop(lines.indexOfFirst { text in it }).first { it.startsWith("$player: ") }
        }
    }
}
