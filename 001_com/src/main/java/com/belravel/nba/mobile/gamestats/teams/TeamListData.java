/*
 * Turns a parsed XML node into the model for the game stats teams screen, building nested Team,
 * InsOuts and TeamListSection objects whose Player lists are split into home and away. The has*
 * flags record which sections were present in the node, while the section objects themselves are
 * built unconditionally. The constructor finally flattens the basic player list into one list: a
 * header Player for the home team, then its players, then a header for the away team, then its
 * players.
 */
package com.belravel.nba.mobile.gamestats.teams;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.util.LogoFactory;

import java.util.ArrayList;
import java.util.HashMap;

/**Wraps data for the game stats teams screen
 */
public class TeamListData {

	public Team HomeTeam;
	public Team AwayTeam;
	
	public boolean hasInsOuts;
	public InsOuts InsSection, OutsSection;
	
	public boolean hasFieldData;
	public TeamListSection FieldSection;
	public TeamListSection InterchangeSection, EmergencySection;
	public boolean hasInterchanges, hasEmergencies;
	
	public boolean hasBasicPlayerList;
	public ArrayList<Player> basicPlayerList;
	private TeamListSection BasicPlayerList;

	public TeamListData(Node data)
	{
		HomeTeam = new Team(data.getChildWithName("HomeTeam"));
		AwayTeam = new Team(data.getChildWithName("AwayTeam"));
		
		// hasInsOuts becomes true when at least one of the two sections exists, so only one of
		// them needs to be present.
		if (data.hasChildWithName("InsSection") || data.hasChildWithName("OutsSection"))
			hasInsOuts = true;
		
		InsSection = new InsOuts(data.getChildWithName("InsSection"));
		OutsSection = new InsOuts(data.getChildWithName("OutsSection"));
		
		if (data.hasChildWithName("FieldSection"))
			hasFieldData = true;
		
		FieldSection = new TeamListSection(data.getChildWithName("FieldSection"));
		InterchangeSection = new TeamListSection(data.getChildWithName("InterchangeSection"));
		EmergencySection = new TeamListSection(data.getChildWithName("EmergencySection"));
		
		if (data.hasChildWithName("BasicPlayerList"))
			hasBasicPlayerList = true;

		BasicPlayerList = new TeamListSection(data.getChildWithName("BasicPlayerList"));
		// Capacity covers both teams' players plus the two header entries; for example, 22 home
		// and 22 away players give 46.
		basicPlayerList = new ArrayList<Player>(BasicPlayerList.Away.size() + BasicPlayerList.Home.size() + 2);

		// Each team's players are preceded by a header entry carrying the team flag
		String logo = LogoFactory.logoUrl(HomeTeam.getTriCode(), LogoFactory.BackgroundType.FLAG);
		basicPlayerList.add(new Player(HomeTeam.getName(), logo, HomeTeam.TriCode));
		basicPlayerList.addAll(BasicPlayerList.Home);

		logo = LogoFactory.logoUrl(AwayTeam.getTriCode(), LogoFactory.BackgroundType.FLAG);
		basicPlayerList.add(new Player(AwayTeam.getName(), logo, AwayTeam.TriCode));
		basicPlayerList.addAll(BasicPlayerList.Away);
	}
	
	public class InsOuts
	{
		String Title;
		public ArrayList<Player> Away;
		public ArrayList<Player> Home;
		
		public InsOuts(Node data)
		{
			Title = data.getAttributeWithName("Title");
			Node home = data.getChildWithName("Home");
			Node away = data.getChildWithName("Away");
			
			Home = new ArrayList<Player>(home.countChildrenWithName("Player"));
			Away = new ArrayList<Player>(away.countChildrenWithName("Player"));
		
			for (Node playerNode : home.getChildrenWithName("Player"))
			{
				Home.add(new Player(playerNode));
			}
			
			for (Node player : away.getChildrenWithName("Player"))
			{
				Away.add(new Player(player));
			}
		}
		
		public boolean isEmpty()
		{
			// A side whose list was never set counts as empty. Otherwise the section is empty only
			// when both the home and away lists are empty, so one populated side is enough to make
			// it non-empty.
			return Home == null || Away == null || (Home.isEmpty() && Away.isEmpty());
		}
	}
	
	public class TeamListSection
	{
		public ArrayList<Player> Away;
		public ArrayList<Player> Home;
		
		public HashMap<String, Player> HomeMap;
		public HashMap<String, Player> AwayMap;

		
		public TeamListSection(Node data)
		{
			Node home = data.getChildWithName("Home");
			Node away = data.getChildWithName("Away");
			
			// Players are keyed by PositionId, so a later player with the same PositionId replaces
			// the earlier one in the map while both stay in the list. The maps give lookup by
			// position; Home and Away keep document order.
			HomeMap = new HashMap<String, TeamListData.Player>(home.countChildrenWithName("Player"));
			AwayMap = new HashMap<String, TeamListData.Player>(away.countChildrenWithName("Player"));
			
			Home = new ArrayList<Player>(home.countChildrenWithName("Player"));
			Away = new ArrayList<Player>(away.countChildrenWithName("Player"));
			
			for (Node child : home.getChildrenWithName("Player"))
			{
				Player currentPlayer = new Player(child);			
				HomeMap.put(currentPlayer.PositionId, currentPlayer);
				Home.add(currentPlayer);
			}
			
			for (Node child : away.getChildrenWithName("Player"))
			{
				Player currentPlayer = new Player(child);
				AwayMap.put(currentPlayer.PositionId, currentPlayer);
				Away.add(currentPlayer);
			}
		}
	}
	
	public class Team
	{
		String TriCode;
		String Id;
		String Name;
		String FullName;
		
		public Team(Node data)
		{
			TriCode = data.getAttributeWithName("TriCode");
			Id = data.getAttributeWithName("Id");
			Name = data.getAttributeWithName("Name");
			FullName = data.getAttributeWithName("FullName");
		}

		public String getFullName() {
			return FullName;
		}

		public String getName() {
			return Name;
		}

		public String getTriCode() {
			return TriCode;
		}
	}
	
	public class Player
	{
		String Id;
		String Name;
		String FullName;
		String Reason;
		String Number;
		String Position;
		String PositionId;
		String ImageUrl;
		
		boolean IsNew;
		boolean isTeamHeader;
		
		public Player(Node data)
		{
			Id = data.getAttributeWithName("Id");
			Name = data.getAttributeWithName("Name");
			FullName = data.getAttributeWithName("FullName");
			Reason = data.getAttributeWithName("Reason");
			Number = data.getAttributeWithName("Number");
			Position = data.getAttributeWithName("Position");
			PositionId = data.getAttributeWithName("PositionId");
			// ImageUrl comes from the text of a child element, unlike the other values, which are
			// read from attributes.
			ImageUrl = data.getTextForChild("ImageUrl");
			IsNew = data.getBooleanAttributeWithName("IsNew");
		}

		/**
		 * Builds a team header entry rather than a real player. Only Name, ImageUrl, Id (holding
		 * the team tri-code) and isTeamHeader are set, so the other strings stay null and IsNew
		 * stays false.
		 */
		public Player(String name, String logo, String triCode) {
			Name = name;
			ImageUrl = logo;
			isTeamHeader = true;
			Id = triCode;
		}

		public CharSequence getId() {
			return Id;
		}

		public String getImageUrl() {
			return ImageUrl;
		}

		public CharSequence getName() {
			return Name;
		}
		
		public CharSequence getNumber() {
			return Number;
		}

		public boolean isNew() {
			return IsNew;
		}

		public boolean isTeamHeader() {
			return isTeamHeader;
		}
	}
}
