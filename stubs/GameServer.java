import com.fasterxml.jackson.databind.ObjectMapper;
import com.h5g.math.EngineRequest;
import com.h5g.math.games.dreambeauty.DreamBeauty;

/**
 * Stand-in for the hosts outside this project, the game server and the math tools: sets Dream Beauty up
 * from its math file, then prints calculate() with the argument "calculate", else plays the EngineRequest
 * read as JSON from standard input and prints the EngineResponse.
 */
public class GameServer {

	public static void main(String[] args) throws Exception {
		ObjectMapper mapper = new ObjectMapper();
		DreamBeauty engine = mapper.readerForUpdating(new DreamBeauty())
				.readValue(GameServer.class.getResourceAsStream("/dreambeauty.json"));
		System.out.print(args.length > 0 && args[0].equals("calculate") ? engine.calculate()
				: engine.doSpin(mapper.readValue(System.in, EngineRequest.class)));
	}
}
