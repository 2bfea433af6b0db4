-- An app that starts the plug-in, makes each of its calls and prints every event it receives.
local sponsorpay = require "plugin.sponsorpay"

local function printEvent(event, prefix)
	for key, value in pairs(event) do
		if type(value) == "table" then
			printEvent(value, key .. ".")
		elseif key ~= "name" then
			print((prefix or event.name .. ": ") .. key .. " = " .. tostring(value))
		end
	end
end

sponsorpay.start("example-app", "example-user", "example-token")
sponsorpay.launchOfferWall(printEvent)
sponsorpay.requestBrandEngageOffers(function(event)
	printEvent(event)
	if event.success and event.mbe.hasOffers then
		sponsorpay.startBrandEngage(printEvent)
	end
end)
sponsorpay.requestNewCoins(printEvent)
